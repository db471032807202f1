package com.galraria.oblato.features.models

import kotlinx.serialization.Serializable

/**
 * HTTP response model holding status, headers, body, cookies, timing and network information.
 */
@Serializable
data class HashHttpResponse(
    val requestId: String,
    val httpRequest: HashHttpRequest? = null, // The original request that generated this response
    
    // Response metadata
    val status: HashHttpStatus,
    val headers: HashHttpHeaders = HashHttpHeaders(),
    val body: HashHttpResponseBody? = null,
    val cookies: List<HashHttpCookie> = emptyList(),
    
    // Timing information
    val timestamp: Long,
    val responseTime: Long? = null, // In milliseconds
    val performanceMetrics: HashHttpPerformanceMetrics? = null,
    
    // Network information
    val redirectHistory: List<String> = emptyList(),
    val protocol: String? = null,
    val fromCache: Boolean = false,
    val networkError: String? = null
) {
    /**
     * Get the content type from headers, falling back to the body
     */
    val contentType: String?
        get() = headers.contentType ?: body?.contentType
    
    /**
     * Get the content length from headers, falling back to the body size
     */
    val contentLength: Long?
        get() = headers.contentLength ?: body?.size
    
    /**
     * Get the Server header value
     */
    val server: String?
        get() = headers.get("Server")
    
    /**
     * Get the Date header value
     */
    val date: String?
        get() = headers.get("Date")
    
    /**
     * Get the Cache-Control header value
     */
    val cacheControl: String?
        get() = headers.get("Cache-Control")
    
    /**
     * Get the ETag header value
     */
    val eTag: String?
        get() = headers.get("ETag")
    
    /**
     * Get the Last-Modified header value
     */
    val lastModified: String?
        get() = headers.get("Last-Modified")
    
    /**
     * Get the Location header value (for redirects)
     */
    val location: String?
        get() = headers.get("Location")
    
    /**
     * Check if response is successful
     */
    val isSuccessful: Boolean
        get() = status.isSuccessful()
    
    /**
     * Check if response has an error status or a network error
     */
    val isError: Boolean
        get() = status.isError() || networkError != null
    
    /**
     * Check if response is a redirection
     */
    val isRedirection: Boolean
        get() = status.isRedirection()
    
    /**
     * Check if response has cookies
     */
    fun hasCookies(): Boolean = cookies.isNotEmpty() || headers.contains("Set-Cookie")
    
    /**
     * Get formatted response time
     */
    val formattedResponseTime: String
        get() = responseTime?.let { "${it}ms" } ?: "N/A"
    
    /**
     * Get the status code and message
     */
    val statusDescription: String
        get() = "${status.code} ${status.message}"
    
    /**
     * Get a summary string for display
     */
    val summary: String
        get() {
            // For example, "200 OK (35ms)", or just "200 OK" when responseTime is null.
            val statusText = "${status.code} ${status.message}"
            val timeText = responseTime?.let { " (${it}ms)" } ?: ""
            return "$statusText$timeText"
        }
    
    /**
     * Get all cookies from both cookies list and Set-Cookie headers
     */
    fun getAllCookies(): List<HashHttpCookie> {
        // Set-Cookie values that cannot be parsed are dropped rather than failing the whole list.
        val headerCookies = headers.getAll("Set-Cookie")
            .mapNotNull { parseCookie(it) }
        
        // Cookies from the list and from Set-Cookie headers are concatenated without removing
        // duplicates, so a cookie present in both appears twice.
        return cookies + headerCookies
    }
    
    /**
     * Parse a cookie from a Set-Cookie header value
     */
    private fun parseCookie(setCookieValue: String): HashHttpCookie? {
        return try {
            // Segments are trimmed so that attributes written as "; Path=/" still match the
            // prefixes below.
            val parts = setCookieValue.split(";").map { it.trim() }
            // With limit 2, only the first '=' splits name from value, so "a=b=c" gives name "a"
            // and value "b=c". A first segment with no '=' yields null.
            val nameValue = parts.firstOrNull()?.split("=", limit = 2)
            
            if (nameValue?.size == 2) {
                var domain: String? = null
                var path: String? = null
                var expires: String? = null
                var maxAge: Long? = null
                var secure = false
                var httpOnly = false
                var sameSite: String? = null
                
                // Attribute names match case-insensitively and unknown attributes are ignored. If
                // an attribute repeats, the last occurrence wins.
                for (part in parts.drop(1)) {
                    when {
                        part.startsWith("Domain=", ignoreCase = true) -> 
                            domain = part.substringAfter("=")
                        part.startsWith("Path=", ignoreCase = true) -> 
                            path = part.substringAfter("=")
                        part.startsWith("Expires=", ignoreCase = true) -> 
                            expires = part.substringAfter("=")
                        part.startsWith("Max-Age=", ignoreCase = true) -> 
                            maxAge = part.substringAfter("=").toLongOrNull()
                        part.equals("Secure", ignoreCase = true) -> 
                            secure = true
                        part.equals("HttpOnly", ignoreCase = true) -> 
                            httpOnly = true
                        part.startsWith("SameSite=", ignoreCase = true) -> 
                            sameSite = part.substringAfter("=")
                    }
                }
                
                HashHttpCookie(
                    name = nameValue[0].trim(),
                    value = nameValue[1].trim(),
                    domain = domain,
                    path = path,
                    expires = expires,
                    maxAge = maxAge,
                    secure = secure,
                    httpOnly = httpOnly,
                    sameSite = sameSite
                )
            } else null
        } catch (e: Exception) {
            // Any exception while parsing yields null, so one malformed header never breaks
            // getAllCookies.
            null
        }
    }
    
    /**
     * Create a copy with updated headers
     */
    fun withHeaders(newHeaders: HashHttpHeaders): HashHttpResponse {
        // copy keeps every other field, including requestId and the original request, unchanged.
        return copy(headers = newHeaders)
    }
    
    /**
     * Create a copy with updated body
     */
    fun withBody(newBody: HashHttpResponseBody?): HashHttpResponse {
        return copy(body = newBody)
    }
    
    /**
     * Create a copy with updated performance metrics
     */
    fun withPerformanceMetrics(metrics: HashHttpPerformanceMetrics): HashHttpResponse {
        return copy(performanceMetrics = metrics)
    }
}
