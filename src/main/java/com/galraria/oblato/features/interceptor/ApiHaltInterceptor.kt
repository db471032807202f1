/*
 * Two suspending hooks; the example host catches an exception from either and skips the rest of
 * that exchange.
 */
package com.galraria.oblato.features.interceptor

import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.models.HashHttpResponse

/**
 * Called by the host's HTTP client before a request goes out and after its response comes in.
 */
interface ApiHaltInterceptor {
    suspend fun haltRequest(request: HashHttpRequest)
    suspend fun haltResponse(response: HashHttpResponse)
}
