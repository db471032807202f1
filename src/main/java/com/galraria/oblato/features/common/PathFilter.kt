/*
 * Single-method predicate on a Path, so a lambda can stand in for it.
 */
package com.galraria.oblato.features.common

import kotlinx.io.files.Path

fun interface PathFilter {
    fun accept(path: Path): Boolean
}
