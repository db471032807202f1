/*
 * Looks up a named trace file, which is created when missing unless told otherwise, and lists log
 * files through an optional filter.
 */
package com.galraria.oblato.features.reporting

import com.galraria.oblato.features.common.PathFilter
import kotlinx.io.files.Path

interface LogTraceFileManager {
    fun getLogTraceFile(name: String, createNew: Boolean = true): Path?
    fun getAllLogFiles(filter: PathFilter? = null): List<Path>
}
