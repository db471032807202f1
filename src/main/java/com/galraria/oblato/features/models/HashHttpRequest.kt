/*
 * Serializable models for a captured request. Headers look names up ignoring case. The request's
 * contentLength reads the Content-Length header before the body's declared length.
 */
package com.galraria.oblato.features.models

import kotlinx.serialization.Serializable

/**
 * HTTP request model: method, URL, headers, query parameters and body.
 */
@Serializable
data class HashHttpRequest(
    val id: String,
    val url: String,
    val method: HashHttpMethod,
    val headers: HashHttpHeaders = HashHttpHeaders(),
    val body: HashHttpRequestBody? = null,
    val queryParameters: HashQueryParameters = HashQueryParameters(),
    val timestamp: Long,
) {
    /**
     * The Content-Length header, falling back to the body size
     */
    val contentLength: Long?
        get() = headers.contentLength ?: body?.size
}

@Serializable
enum class HashHttpMethod { GET, POST, PUT, DELETE, PATCH, HEAD, OPTIONS }

@Serializable
data class HashQueryParameters(val parameters: Map<String, List<String>> = emptyMap())

/**
 * Header names match ignoring case; a header may hold several values (e.g. Set-Cookie).
 */
@Serializable
data class HashHttpHeaders(val headers: Map<String, List<String>> = emptyMap()) {

    /**
     * Collects values from every key matching the name in any case, in map order: keys set-cookie
     * with ["a"] and Set-Cookie with ["b"] give ["a", "b"].
     */
    fun getAll(name: String): List<String> =
        headers.entries.filter { it.key.equals(name, ignoreCase = true) }.flatMap { it.value }

    /**
     * The first value of the header, or null when it is absent
     */
    operator fun get(name: String): String? = getAll(name).firstOrNull()

    fun contains(name: String): Boolean = headers.keys.any { it.equals(name, ignoreCase = true) }

    /**
     * One entry per header name, several values joined with ", "
     */
    fun toFlatMap(): Map<String, String> = headers.mapValues { it.value.joinToString(", ") }

    val contentType: String?
        get() = get("Content-Type")

    /**
     * Whitespace is trimmed first; a value such as "abc" gives null, which lets the request fall
     * back to the body size.
     */
    val contentLength: Long?
        get() = get("Content-Length")?.trim()?.toLongOrNull()
}

@Serializable
data class HashHttpRequestBody(
    val content: String? = null,
    val contentType: String? = null,
    val contentLength: Long? = null,
    val charset: String? = null,
) {
    /**
     * Only the declared length, never measured from content, so a body with content but no
     * contentLength has a null size.
     */
    val size: Long?
        get() = contentLength

    /**
     * Looks only at content; a declared length does not make the body non-empty.
     */
    fun isEmpty(): Boolean = content.isNullOrEmpty()

    fun getPreview(): String = content.orEmpty()
}
