package com.galraria.oblato.features.common

import com.galraria.oblato.extensions.appendText
import com.galraria.oblato.features.networktrace.httpLogTraceEndLineRegex
import com.galraria.oblato.features.networktrace.httpLogTraceRequestHeadLineRegex
import com.galraria.oblato.foundation.core.DateTimeProvider
import kotlinx.io.files.Path

/**
 * Writes one file per HTTP exchange: a request head line opens a file and the end line closes it.
 * Lines arriving with no open file are dropped.
 */
class HttpFileLogger(
    private val loggingFileProvider: (host: String, timestamp: Long) -> Path,
    private val dateTimeProvider: DateTimeProvider
) : Logger {

    private var activeFile: Path? = null

    override suspend fun log(message: String) {
        try {
            println("HttpFileLogger: Received message: $message")

            // Check if the message is the start of an HTTP request
            if (httpLogTraceRequestHeadLineRegex.matches(message)) {
                // Fewer than three space-separated parts throws here. The catch below swallows it,
                // so the previous file stays active and this line is not written.
                val requestURL = message.split(" ")[2] // Assuming URL is the third part in request line
                val requestTimestamp = dateTimeProvider.getCurrentTimeMillis() // Get timestamp from DateTimeProvider

                println("HttpFileLogger: Starting new log file for URL: $requestURL at $requestTimestamp")

                // Create a new file using the provider
                activeFile = loggingFileProvider(requestURL, requestTimestamp)

                // Log the start of the request on the first line
                activeFile!!.appendText("Start: $requestTimestamp\n")
            }

            // If we have an active file, append the log message
            activeFile?.let {
                // A head line lands right after its "Start:" line in the new file.
                println("HttpFileLogger: Appending message to active file: $activeFile")
                it.appendText("$message\n")
            }

            // If we detect the end of a response, clear the active file
            if (httpLogTraceEndLineRegex.matches(message)) {
                println("HttpFileLogger: End of response detected, clearing active file")
                activeFile = null
            }
        } catch (e: Exception) {
            println("HttpFileLogger: Exception occurred: ${e.message}")
        }
    }
}
