package com.galraria.oblato.reporting

import com.galraria.oblato.config.OblaToIssueReportingConfig
import com.galraria.oblato.foundation.DataError
import com.galraria.oblato.foundation.Either
import com.galraria.oblato.foundation.events.APICallStatus
import com.galraria.oblato.foundation.events.APICallStatusEvent
import com.galraria.oblato.foundation.events.EventBus
import com.galraria.oblato.network.IssueResponse
import com.galraria.oblato.network.Operation
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class DataSourceTest : StandInKoin() {
    /**
     * Appended from the collector's Default-dispatcher coroutine and read on the test thread,
     * which is why the append is synchronized.
     */
    private val statuses = mutableListOf<APICallStatus>()

    /** Runs [block] while recording the APICallStatusEvents raised on the bus. */
    private fun withStatuses(block: suspend () -> Unit) = runBlocking {
        // UNDISPATCHED runs the collector up to its first suspension, so it is subscribed before
        // block raises anything. Dispatchers.Default keeps collection going while block runs on
        // the runBlocking thread.
        val job = launch(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
            koin.get<EventBus>().events.filterIsInstance<APICallStatusEvent>().collect { synchronized(statuses) { statuses += it.status } }
        }
        block()
        // Gives the collector time to receive the last status events before it is cancelled.
        delay(200)
        job.cancelAndJoin()
    }

    /**
     * Fails unless the flow emits exactly one value.
     */
    private suspend fun <T> Flow<Either<DataError, T>>.single(): Either<DataError, T> = toList().single()

    /**
     * Casts to Right, so a Left result fails the test with a ClassCastException.
     */
    private fun Either<DataError, IssueResponse>.item() = (this as Either.Right).value

    @Test
    fun issuesAreCreatedReadUpdatedAndDeletedWithStatusEvents() {
        start()
        val dataSource = koin.get<OblaToIssueReportingConfig>().dataSource
        val title = Operation(op = "add", path = "/fields/System.Title", value = "First")
        val invalidRequest = "Invalid request: {\"message\":\"Unsupported path: /bogus\"}"

        withStatuses {
            // A validate-only create comes back from the server with id "0" and stores nothing.
            assertEquals("0", dataSource.createIssue(listOf(title), validateOnly = true).single().item().id)
            val created = dataSource.createIssue(listOf(title)).single().item()
            assertEquals(mapOf("System.Title" to "First"), created.fields)
            assertEquals(created, dataSource.getIssue(created.id).single().item())
            val replace = Operation(op = "replace", path = "/fields/System.Title", value = "Second")
            assertEquals("Second", dataSource.updateIssue(created.id, listOf(replace)).single().item().fields["System.Title"])
            assertEquals(Either.Right(Unit), dataSource.deleteIssue(created.id).single())
            // The server answers 404 for the deleted item, and the data source turns this into
            // NetworkError("Resource not found") rather than passing on the server's own message.
            assertEquals(Either.Left(DataError.NetworkError("Resource not found")), dataSource.getIssue(created.id).single())
            val bogus = Operation(op = "add", path = "/bogus", value = "y")
            // The server's 400 for an unsupported path becomes "Invalid request: " followed by the
            // raw JSON body of that answer.
            assertEquals(Either.Left(DataError.NetworkError(invalidRequest)), dataSource.createIssue(listOf(bogus)).single())
        }

        // The five successful calls give five InProgress/Success pairs. Each failing call gives
        // InProgress and then Failed, carrying the same message as its Left.
        val ok = listOf(APICallStatus.InProgress, APICallStatus.Success)
        assertEquals(
            ok + ok + ok + ok + ok + APICallStatus.InProgress + APICallStatus.Failed("Resource not found") +
                APICallStatus.InProgress + APICallStatus.Failed(invalidRequest),
            statuses
        )
        assertEquals(0, server.items.size)
    }
}
