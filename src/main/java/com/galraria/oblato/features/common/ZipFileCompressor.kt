/*
 * Packs files into a zip on the IO dispatcher, each entry named by the file's bare name and copied
 * byte for byte; compressFile is the one-file case.
 */
package com.galraria.oblato.features.common

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.files.Path
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Zips files flat, each under its own name; the output's folder is made when missing, and the
 * output itself is never zipped into itself.
 */
class ZipFileCompressor : FileCompressor {
    override suspend fun compressFiles(files: List<Path>, outputFilePath: Path): Path = withContext(Dispatchers.IO) {
        val output = File(outputFilePath.toString()).apply { parentFile?.mkdirs() }
        // Opening the stream truncates an existing output; use closes the zip even when a copy
        // fails, leaving a partial archive.
        ZipOutputStream(output.outputStream()).use { zip ->
            files.map { File(it.toString()) }.filter { it.canonicalFile != output.canonicalFile }.forEach { file ->
                zip.putNextEntry(ZipEntry(file.name))
                // Two inputs with the same name in different folders map to one entry name, and
                // ZipOutputStream rejects the second with a ZipException.
                file.inputStream().use { it.copyTo(zip) }
                zip.closeEntry()
            }
        }
        outputFilePath
    }

    override suspend fun compressFile(source: Path, outputFilePath: Path): Path =
        compressFiles(listOf(source), outputFilePath)
}
