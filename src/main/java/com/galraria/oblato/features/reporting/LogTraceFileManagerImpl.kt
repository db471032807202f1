package com.galraria.oblato.features.reporting

import com.galraria.oblato.features.common.PathFilter
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * Trace files live under rootDir; a name may hold folders, such as "debug/network_logs.txt".
 */
class LogTraceFileManagerImpl(private val rootDir: Path) : LogTraceFileManager {

    /**
     * Overrides cannot redeclare defaults; createNew and filter keep the interface defaults.
     * With createNew the file and its folders are made when missing; without it a missing file
     * gives null.
     */
    override fun getLogTraceFile(name: String, createNew: Boolean): Path? {
        val file = Path(rootDir, name)
        if (!SystemFileSystem.exists(file)) {
            if (!createNew) return null
            file.parent?.let { SystemFileSystem.createDirectories(it) }
            SystemFileSystem.sink(file).close()
        }
        return file
    }

    /**
     * Every file under rootDir, in its folders too, that the filter accepts.
     */
    override fun getAllLogFiles(filter: PathFilter?): List<Path> {
        fun walk(dir: Path): List<Path> = SystemFileSystem.list(dir).flatMap {
            if (SystemFileSystem.metadataOrNull(it)?.isDirectory == true) walk(it) else listOf(it)
        }
        if (!SystemFileSystem.exists(rootDir)) return emptyList()
        return walk(rootDir).filter { filter?.accept(it) ?: true }
    }
}
