/*
 * Checks the derived members of HashHttpResponse: cookies merged from Set-Cookie headers, the
 * status summary, the error flag, and a content type and length read from the headers before the
 * body. The response helper builds a default 200 response, and each test changes only one or two
 * of its fields.
 */
package com.galraria.oblato.features.models

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class HashHttpResponseTest {

    private fun response(
        status: HashHttpStatus = HashHttpStatus.OK,
        headers: Map<String, List<String>> = emptyMap(),
        body: HashHttpResponseBody? = null,
        cookies: List<HashHttpCookie> = emptyList(),
        responseTime: Long? = null,
        networkError: String? = null,
    ) = HashHttpResponse(
        requestId = "1", status = status, headers = HashHttpHeaders(headers), body = body, cookies = cookies,
        timestamp = 0, responseTime = responseTime, networkError = networkError
    )

    @Test
    fun getAllCookiesAddsParsedSetCookieHeadersToTheList() {
        val listed = HashHttpCookie(name = "a", value = "1")
        val cookies = response(
            headers = mapOf(
                "set-cookie" to listOf(
                    "sid=x=y; Domain=host; path=/app; Expires=Wed, 01 Jan 2031; Max-Age=60; Secure; HttpOnly; SameSite=Lax",
                    "no-value-here",
                    "b=2; Max-Age=soon"
                )
            ),
            cookies = listOf(listed)
        ).getAllCookies()
        // Listed cookies come first, then parsed headers in order. The line with no '=' is
        // dropped, a value keeps any '=' after the first, the lower-case header name still
        // matches, and an unreadable Max-Age leaves it unset.
        assertEquals(
            listOf(
                listed,
                HashHttpCookie("sid", "x=y", "host", "/app", "Wed, 01 Jan 2031", 60, secure = true, httpOnly = true, sameSite = "Lax"),
                HashHttpCookie("b", "2")
            ),
            cookies
        )
    }

    @Test
    fun summaryShowsStatusAndTimeWhenKnown() {
        // The time in parentheses appears only when responseTime is set.
        assertEquals("404 Not Found (35ms)", response(HashHttpStatus(404, "Not Found"), responseTime = 35).summary)
        assertEquals("200 OK", response().summary)
    }

    @Test
    fun isErrorOnErrorStatusOrNetworkError() {
        assertTrue(response(HashHttpStatus(500, "Server Error")).isError)
        assertTrue(response(networkError = "timeout").isError)
        // A 3xx status on its own is not an error.
        assertFalse(response(HashHttpStatus(302, "Found")).isError)
    }

    @Test
    fun contentTypeAndLengthFallBackToTheBody() {
        val body = HashHttpResponseBody(content = "{}", contentType = "application/json", contentLength = 2)
        val withHeaders = response(
            headers = mapOf("Content-Type" to listOf("text/plain"), "Content-Length" to listOf("7")),
            body = body
        )
        // Header values win over the body's, so a header length of 7 beats a body length of 2.
        assertEquals("text/plain", withHeaders.contentType)
        assertEquals(7L, withHeaders.contentLength)
        assertEquals("application/json", response(body = body).contentType)
        assertEquals(2L, response(body = body).contentLength)
        // With no header and no body, the length is null.
        assertNull(response().contentLength)
    }
}
