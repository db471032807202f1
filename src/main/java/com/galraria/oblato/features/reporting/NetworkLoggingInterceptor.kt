package com.galraria.oblato.features.reporting

import com.galraria.oblato.features.common.Logger
import com.galraria.oblato.features.interceptor.ApiHaltInterceptor
import com.galraria.oblato.features.models.HashHttpHeaders
import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.models.HashHttpResponse

/**
 * A comprehensive network logging interceptor that logs HTTP request and response details
 * with configurable levels of detail.
 *
 * This interceptor can log request/response headers, bodies, and metadata based on
 * the configured log level. It supports redaction of sensitive headers and provides
 * detailed logging information.
 *
 * @param logger The logger implementation to use for output
 */
class NetworkLoggingInterceptor(
    private val logger: Logger
) : ApiHaltInterceptor {

    /**
     * Log levels for controlling the amount of information logged.
     */
    enum class Level {
        /** No logging */
        NONE,
        /** Log request and response lines only */
        BASIC,
        /** Log request and response lines, and headers */
        HEADERS,
        /** Log request and response lines, headers, and bodies */
        BODY
    }

    /**
     * Current logging level. Determines what information is logged.
     */
    @Volatile
    var level: Level = Level.NONE

    /**
     * Set of header names that should be redacted (replaced with block characters).
     */
    @Volatile
    private var headersToRedact: Set<String> = emptySet()

    /**
     * Adds a header name to the redaction set.
     * Headers in this set will have their values replaced with block characters in logs.
     *
     * @param name The header name to redact (case-insensitive)
     */
    fun redactHeader(name: String) {
        // A new lowercased set is assigned rather than modified in place, so the volatile field
        // always points to a complete set while logHeaders reads it.
        headersToRedact = headersToRedact + name.lowercase()
    }

    override suspend fun haltRequest(request: HashHttpRequest) {
        val logBody = level == Level.BODY
        val logHeaders = logBody || level == Level.HEADERS

        val requestLine = buildString {
            append("--> ${request.method} ${request.url}")

            // Add content length if available
            val contentLength = request.contentLength
            // The byte count goes on the request line only when headers are not logged. Null or
            // zero lengths are left out.
            if (!logHeaders && contentLength != null && contentLength > 0) {
                append(" ($contentLength-byte body)")
            }
        }
        logger.log(requestLine)

        // Without header logging, the request line is the only output.
        if (!logHeaders) return

        // Log request headers
        logHeaders(request.headers)

        val body = request.body
        if (body != null) {
            // Add content type and length information
            body.contentType?.let { contentType ->
                if (!request.headers.contains("Content-Type")) {
                    logger.log("Content-Type: $contentType")
                }
            }
            body.size?.let { size ->
                if (!request.headers.contains("Content-Length")) {
                    logger.log("Content-Length: $size")
                }
            }
        }

        // Log request body if configured to do so
        if (!logBody || body == null || body.isEmpty()) {
            logger.log("--> END ${request.method}")
            return
        }

        if (bodyHasUnknownEncoding(request.headers)) {
            logger.log("--> END ${request.method} (encoded body omitted)")
            return
        }

        logger.log("") // Empty line before body
        val preview = body.getPreview()
        logger.log(preview)
        // Size falls back to the content's character count, then 0; for example, a null size with
        // 12-character content reports 12.
        val bodySize = body.size ?: body.content?.length ?: 0
        logger.log("--> END ${request.method} ($bodySize-byte body)")
    }

    override suspend fun haltResponse(response: HashHttpResponse) {
        val logBody = level == Level.BODY
        val logHeaders = logBody || level == Level.HEADERS

        // Timing comes from responseTime, then performanceMetrics.totalTime, then 0.
        val tookMs = response.responseTime ?: response.performanceMetrics?.totalTime ?: 0L
        val requestUrl = response.httpRequest?.url ?: ""

        val responseLine = buildString {
            append("<-- ${response.status.code} ${response.status.message}")
            append(" $requestUrl")
            append(" (${tookMs}ms")

            // Add content length if available and not logging headers
            val contentLength = response.contentLength
            // With headers logged, neither branch runs and the line ends at the timing, as in
            // "(42ms)".
            if (!logHeaders && contentLength != null && contentLength > 0) {
                append(", $contentLength-byte body")
            } else if (!logHeaders) {
                append(", unknown-length body")
            }
            append(")")
        }
        logger.log(responseLine)

        if (!logHeaders) return

        // Log response headers
        logHeaders(response.headers)

        val body = response.body
        // Bodies are checked for emptiness before encoding, so an empty encoded body ends with a
        // plain END line.
        if (!logBody || body == null || body.isEmpty()) {
            logger.log("<-- END HTTP")
            return
        }

        if (bodyHasUnknownEncoding(response.headers)) {
            logger.log("<-- END HTTP (encoded body omitted)")
            return
        }

        // Handle different types of response bodies
        when {
            // Binary content
            body.isBinary -> {
                logger.log("") // Empty line
                val bodySize = body.size ?: 0L
                logger.log("<-- END HTTP (binary ${bodySize}-byte body omitted)")
            }

            // Normal text content
            else -> {
                // Log the actual response body for text content
                logger.log("") // Empty line before body
                val preview = body.getPreview()
                logger.log(preview)
                val bodySize = body.size ?: body.content?.length ?: 0
                logger.log("<-- END HTTP ($bodySize-byte body)")
            }
        }
    }

    /**
     * Logs all headers, applying redaction as configured.
     *
     * @param headers The headers to log
     */
    private suspend fun logHeaders(headers: HashHttpHeaders) {
        // Names are matched ignoring case, so "Authorization" is redacted even though the set
        // stores it as "authorization".
        headers.toFlatMap().forEach { (name, value) ->
            val logValue = if (headersToRedact.any { it.equals(name, ignoreCase = true) }) {
                "\u2588\u2588" // Redacted value
            } else {
                value
            }
            logger.log("$name: $logValue")
        }
    }

    /**
     * Checks if the body has unknown encoding that would make logging unreadable.
     *
     * @param headers The headers to check for encoding information
     * @return true if the body encoding is unknown and should not be logged
     */
    private fun bodyHasUnknownEncoding(headers: HashHttpHeaders): Boolean {
        // A missing Content-Encoding counts as readable; only identity and gzip are also treated
        // as printable.
        val contentEncoding = headers["Content-Encoding"] ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }
}
