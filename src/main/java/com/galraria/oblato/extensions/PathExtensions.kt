/*
 * Appends text to a file through the kotlinx-io system file system.
 */
package com.galraria.oblato.extensions

import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlinx.io.writeString

/**
 * Appends [text] to the file, creating the file and its missing parent folders first.
 */
fun Path.appendText(text: String) {
    // A bare file name has no parent, so no folders are made.
    parent?.let { SystemFileSystem.createDirectories(it) }
    SystemFileSystem.sink(this, append = true).buffered().use { it.writeString(text) }
}
