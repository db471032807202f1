/*
 * Serializable pieces of a captured response: the status with its code ranges, and the body with a
 * binary check on the content-type prefix. The cookie and timing models follow.
 */
package com.galraria.oblato.features.models

import kotlinx.serialization.Serializable

@Serializable
data class HashHttpStatus(val code: Int, val message: String = "") {

    fun isSuccessful(): Boolean = code in 200..299

    fun isRedirection(): Boolean = code in 300..399

    /**
     * A code below 200 is none of successful, redirection or error; 404 and 503 are both errors.
     */
    fun isError(): Boolean = code >= 400

    companion object {
        /**
         * OK carries "OK" as its message, while a status built from a code alone has an empty
         * message.
         */
        val OK = HashHttpStatus(200, "OK")
    }
}

@Serializable
data class HashHttpResponseBody(
    val content: String? = null,
    val contentType: String? = null,
    val contentLength: Long? = null,
    val charset: String? = null,
    val isEncrypted: Boolean = false,
) {
    val size: Long?
        get() = contentLength

    /**
     * Media that is not text: images, audio, video, octet streams, PDF and archives
     */
    val isBinary: Boolean
        get() = contentType?.let { type ->
            binaryContentTypes.any { type.startsWith(it, ignoreCase = true) }
        } ?: false

    /**
     * Empty means no content text, regardless of contentLength.
     */
    fun isEmpty(): Boolean = content.isNullOrEmpty()

    fun getPreview(): String = content.orEmpty()

    private companion object {
        // Matched as case-insensitive prefixes of the content type: Image/PNG and application/pdf;
        // x are binary, while application/json and a null type are not.
        val binaryContentTypes = listOf(
            "image/", "audio/", "video/", "application/octet-stream", "application/pdf", "application/zip"
        )
    }
}

@Serializable
data class HashHttpCookie(
    val name: String,
    val value: String,
    val domain: String? = null,
    val path: String? = null,
    val expires: String? = null,
    val maxAge: Long? = null,
    val secure: Boolean = false,
    val httpOnly: Boolean = false,
    val sameSite: String? = null,
)

/**
 * Timing breakdown of one exchange, in milliseconds
 */
@Serializable
data class HashHttpPerformanceMetrics(
    val dnsLookupTime: Long? = null,
    val connectTime: Long? = null,
    val tlsHandshakeTime: Long? = null,
    val timeToFirstByte: Long? = null,
    val totalTime: Long? = null,
)
