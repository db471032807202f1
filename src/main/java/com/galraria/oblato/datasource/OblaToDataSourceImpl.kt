/*
 * Adapts the OblaToApi issue calls into cold flows that each emit a single Either result. Every
 * call runs through withApiStatusEvents, which reports progress and outcome on the shared
 * EventBus. Inside that wrapper, any ApiException is first rewritten by mapApiException into a
 * plain Exception carrying a display message. Because the mapping happens inside the wrapper, the
 * Failed event and the exception caught later both carry the mapped message. The outer catch in
 * each flow then turns whatever escapes into a failure value before the single emit.
 */
package com.galraria.oblato.datasource

import com.galraria.oblato.foundation.DataError
import com.galraria.oblato.foundation.Either
import com.galraria.oblato.foundation.events.APICallStatus
import com.galraria.oblato.foundation.events.APICallStatusEvent
import com.galraria.oblato.foundation.events.EventBus
import com.galraria.oblato.foundation.failure
import com.galraria.oblato.foundation.success
import com.galraria.oblato.network.ApiException
import com.galraria.oblato.network.IssueResponse
import com.galraria.oblato.network.Operation
import com.galraria.oblato.network.OblaToApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Keeps no state besides the injected api and eventBus, so calls made through one instance share
 * only the bus they report to.
 */
class OblaToDataSourceImpl(
    private val api: OblaToApi,
    private val eventBus: EventBus
) : OblaToDataSource {

    /**
     * Raises InProgress before the call and exactly one of Success or Failed after it, then
     * rethrows so callers still see the failure. A cancelled call raises neither.
     */
    internal suspend fun <T> withApiStatusEvents(apiName: String, block: suspend () -> T): T {
        println("OblaToDataSourceImpl: API call started: $apiName")
        eventBus.raiseEvent(APICallStatusEvent(APICallStatus.InProgress))
        try {
            val result = block()
            println("OblaToDataSourceImpl: API call succeeded: $apiName")
            eventBus.raiseEvent(APICallStatusEvent(APICallStatus.Success))
            return result
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so this clause must come before the
            // general catch; without it a cancelled call would be logged as failed and raise
            // Failed.
            throw e
        } catch (e: Exception) {
            println("OblaToDataSourceImpl: API call failed: $apiName, error: ${e.message}")
            val errorMessage = e.message ?: "Unknown error"
            // A null exception message is reported as "Unknown error".
            eventBus.raiseEvent(APICallStatusEvent(APICallStatus.Failed(errorMessage)))
            throw e
        }
    }

    override suspend fun createIssue(
        operations: List<Operation>,
        validateOnly: Boolean
    ): Flow<Either<DataError, IssueResponse>> = flow {
        // The flow is cold, so each collection repeats the API call and its status events. Any
        // exception becomes a failure value, so the flow emits one item and does not throw.
        val result = try {
            val response = withApiStatusEvents("createIssue") {
                try {
                    // API exceptions are mapped here, inside the status wrapper. For example, a
                    // 404 reaches the Failed event as the display text of NetworkError("Resource
                    // not found", 404) rather than the raw server message.
                    val response = api.createIssue(operations = operations, validateOnly = validateOnly)
                    println("OblaToDataSourceImpl: createIssue response: $response")
                    response
                } catch (e: ApiException) {
                    println("OblaToDataSourceImpl: createIssue ApiException: ${e.message}")
                    throw mapApiException(e)
                }
            }
            success(response)
        } catch (e: Exception) {
            // Receives the exception rethrown by withApiStatusEvents: either a mapped one, or any
            // other error from the call, which keeps its own message.
            failure(e)
        }
        emit(result)
    }

    /**
     * Same shape as createIssue, with one API call, one status sequence and one emitted item per
     * collection.
     */
    override suspend fun getIssue(issueId: String): Flow<Either<DataError, IssueResponse>> = flow {
        val result = try {
            val response = withApiStatusEvents("getIssue") {
                try {
                    val response = api.getIssue(issueId)
                    println("OblaToDataSourceImpl: getIssue response: $response")
                    response
                } catch (e: ApiException) {
                    println("OblaToDataSourceImpl: getIssue ApiException: ${e.message}")
                    throw mapApiException(e)
                }
            }
            success(response)
        } catch (e: Exception) {
            failure(e)
        }
        emit(result)
    }

    override suspend fun updateIssue(
        issueId: String,
        operations: List<Operation>
    ): Flow<Either<DataError, IssueResponse>> = flow {
        val result = try {
            val response = withApiStatusEvents("updateIssue") {
                try {
                    // issueId and operations go to the API unchanged, so any check on them is left
                    // to the server, whose 400 or 422 becomes a ValidationError message.
                    val response = api.updateIssue(issueId = issueId, operations = operations)
                    println("OblaToDataSourceImpl: updateIssue response: $response")
                    response
                } catch (e: ApiException) {
                    println("OblaToDataSourceImpl: updateIssue ApiException: ${e.message}")
                    throw mapApiException(e)
                }
            }
            success(response)
        } catch (e: Exception) {
            failure(e)
        }
        emit(result)
    }

    override suspend fun deleteIssue(issueId: String): Flow<Either<DataError, Unit>> = flow {
        val result = try {
            withApiStatusEvents("deleteIssue") {
                try {
                    // Any value returned by this call is not used, so success carries Unit.
                    api.deleteIssue(issueId)
                    println("OblaToDataSourceImpl: deleteIssue succeeded for id: $issueId")
                } catch (e: ApiException) {
                    println("OblaToDataSourceImpl: deleteIssue ApiException: ${e.message}")
                    throw mapApiException(e)
                }
            }
            // Emitted only after deleteIssue returns without throwing.
            success(Unit)
        } catch (e: Exception) {
            failure(e)
        }
        emit(result)
    }

    /**
     * Only 400 and 422 keep the server message; listed auth and server codes get fixed text. For
     * example, 503 maps to NetworkError("Service unavailable", 503).
     */
    private fun mapApiException(exception: ApiException): Exception {
        // Dispatches on the status code alone. For example, a 422 with message "name missing"
        // yields ValidationError("Validation failed: name missing"). An unlisted code such as 418
        // keeps the server message, or "Unknown error" when it is null, along with the code.
        val dataError = when (exception.statusCode) {
            400 -> DataError.ValidationError("Invalid request: ${exception.message}")
            401 -> DataError.NetworkError("Unauthorized", exception.statusCode)
            403 -> DataError.NetworkError("Forbidden", exception.statusCode)
            404 -> DataError.NetworkError("Resource not found", exception.statusCode)
            422 -> DataError.ValidationError("Validation failed: ${exception.message}")
            500 -> DataError.NetworkError("Server error", exception.statusCode)
            502, 503, 504 -> DataError.NetworkError("Service unavailable", exception.statusCode)
            else -> DataError.NetworkError(exception.message ?: "Unknown error", exception.statusCode)
        }
        // Only the display message survives. The DataError subtype and status code are not kept on
        // the returned Exception.
        return Exception(dataError.toDisplayMessage())
    }
}
