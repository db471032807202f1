/*
 * Gathers log trace files that fit the requested attachment type and compresses them into one zip
 * file in the output directory. provideAttachment asks traceFilesManager for its log files through
 * an anonymous PathFilter. ATTACHMENT_TYPE_ALL accepts every file, and otherwise the network-trace
 * bit defers to networkTraceFilesFilter. The result holds at most one path.
 */
package com.galraria.oblato.features.reporting

import com.galraria.oblato.features.common.FileCompressor
import com.galraria.oblato.features.common.PathFilter
import kotlinx.io.files.Path

internal class ZipAttachmentProvider(
    private val outputDirPath: Path,
    private val networkTraceFilesFilter: PathFilter,
    private val traceFilesManager: LogTraceFileManager,
    private val fileCompressor: FileCompressor
) : AttachmentProvider {
    override suspend fun provideAttachment(
        report: Issue,
        attachmentType: AttachmentType
    ): List<Path> {
        println("provideAttachment() called, report: $report, attachmentType: $attachmentType")
        val tracesToBeSubmittedPathList = traceFilesManager.getAllLogFiles(
            filter = object : PathFilter {
                override fun accept(path: Path): Boolean {
                    // ALL short-circuits, so no bit is tested.
                    if (attachmentType == ATTACHMENT_TYPE_ALL) {
                        return true //no filtration
                    } else {
                        // Starts false, so a type without the network-trace bit set rejects every
                        // file.
                        var accepted = false
                        // bit 1 selects network trace files
                        if ((attachmentType.toInt() and ATTACHMENT_TYPE_NETWORK_TRACE.toInt()) != 0) {
                            accepted = accepted || networkTraceFilesFilter.accept(path)
                        }
                        return accepted
                    }
                }

            }
        )
        if (tracesToBeSubmittedPathList.isNotEmpty()) {
            // The zip name is fixed, so each call writes to the same path in outputDirPath.
            Path(outputDirPath, "all_trace_.zip").let { zipPath ->
                val zippedFile = fileCompressor.compressFiles(
                    files = tracesToBeSubmittedPathList,
                    outputFilePath = zipPath
                )
                // A null from the compressor is reported as no attachments.
                return if (zippedFile == null) emptyList() else listOf(zippedFile)
            }
        }
        return emptyList()
    }
}
