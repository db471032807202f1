package com.galraria.oblato.features.reporting

import com.galraria.oblato.features.common.PathFilter
import kotlinx.io.files.Path

class LogTraceFileManagerImpl(private val rootDir: Path) : LogTraceFileManager {

    /**
     * Overrides cannot redeclare defaults; createNew and filter keep the interface defaults.
     */
    override fun getLogTraceFile(name: String, createNew: Boolean): Path? {
        TODO("Not yet implemented")
    }

    override fun getAllLogFiles(filter: PathFilter?): List<Path> {
        TODO("Not yet implemented")
    }
}
