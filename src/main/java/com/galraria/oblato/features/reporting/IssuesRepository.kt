/*
 * Adds to Repository a suspend call that reports an issue, with optional progress callbacks, and
 * returns a string.
 */
package com.galraria.oblato.features.reporting

import com.galraria.oblato.features.Repository

interface IssuesRepository : Repository {
    suspend fun reportIssue(
        issue: Issue,
        update: ((progress: Int, message: String) -> Unit)? = null
    ): String
}
