/*
 * Suspending contract for compressing one file, or a list of files, into an output path, returning
 * a Path.
 */
package com.galraria.oblato.features.common

import kotlinx.io.files.Path

interface FileCompressor {
    suspend fun compressFiles(files: List<Path>, outputFilePath: Path): Path
    suspend fun compressFile(source: Path, outputFilePath: Path): Path
}
