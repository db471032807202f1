package com.galraria.oblato.network

import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import de.jensklingenberg.ktorfit.internal.TypeData
import io.ktor.client.request.HttpRequestBuilder

/**
 * The generated _OblaToApiImpl passes one type argument; Ktorfit 1.12.0 takes the return and the
 * request type.
 */
internal suspend fun <T> KtorfitConverterHelper.suspendRequest(
    typeData: TypeData,
    requestBuilder: HttpRequestBuilder.() -> Unit
): T? = suspendRequest<T, T>(typeData, requestBuilder)
