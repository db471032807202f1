/*
 * Names the folder the library writes under; on the desktop it sits in the user's home.
 */
package com.galraria.oblato.shared

import kotlinx.io.files.Path

/**
 * The folder under which the library keeps its trace files and temporary zips.
 */
interface PathProvider {
    val appBasePath: String
}

/**
 * This platform's base path: ".oblato" in the user's home folder.
 */
class DesktopPathProvider : PathProvider {
    /**
     * Joined with kotlinx-io Path, so the separator is the platform's own.
     */
    override val appBasePath: String = Path(System.getProperty("user.home"), ".oblato").toString()
}
