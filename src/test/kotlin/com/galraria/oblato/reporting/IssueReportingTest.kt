package com.galraria.oblato.reporting

import com.galraria.oblato.OblaTo
import com.galraria.oblato.config.OblaToIssueReportingConfig
import com.galraria.oblato.features.reporting.Issue
import com.galraria.oblato.features.reporting.OblaToIssuesRepositoryImpl
import com.galraria.oblato.features.reporting.ReportIssueRequest
import com.galraria.oblato.features.reporting.ReportIssueResponse
import com.galraria.oblato.features.reporting.ReportingState
import com.galraria.oblato.foundation.events.EventBus
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.util.zip.ZipInputStream
import kotlin.random.Random

class IssueReportingTest : StandInKoin() {
    private val bug = Issue.Bug(
        description = "Crash", path = "Home", priority = "High", severity = "Critical",
        stepsToReproduce = listOf("Open", "Tap"), tags = listOf("ui", "login")
    )
    /**
     * The path where the repository writes the zip, under the temporary base path that StandInKoin
     * provides.
     */
    private val zip get() = File(tmp.root, "temp/all_trace_.zip")

    /**
     * Reads every entry into memory, keyed by entry name; nextEntry returns null after the last
     * entry, which ends generateSequence.
     */
    private fun unzip(bytes: ByteArray): Map<String, ByteArray> = ZipInputStream(bytes.inputStream()).use { zip ->
        generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes() }
    }

    /**
     * onUpdate runs inside the repository's callback, after the update has been recorded. This
     * lets a test act at a given stage, as the failed-upload test does by stopping the server.
     */
    private fun report(onUpdate: (Int, String) -> Unit = { _, _ -> }): Pair<String, List<Pair<Int, String>>> {
        val updates = mutableListOf<Pair<Int, String>>()
        val url = runBlocking {
            koin.get<OblaToIssueReportingConfig>().issuesRepository.reportIssue(bug) { state, message ->
                updates += state to message
                onUpdate(state, message)
            }
        }
        return url to updates
    }

    private fun raiseOnBus(): ReportIssueResponse = runBlocking {
        val bus = koin.get<EventBus>()
        // The response collector is subscribed before the request is raised so the answer cannot
        // be missed, and withTimeout bounds the whole report at 20 seconds.
        val response = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
            bus.events.filterIsInstance<ReportIssueResponse>().first()
        }
        bus.raiseEvent(ReportIssueRequest(bug))
        withTimeout(20_000) { response.await() }
    }

    @Test
    fun reportRequestOnTheBusBecomesAWorkItemWithTheTracesAttached() {
        start()
        // The network log and the raised exception are what the zip must hold: network_logs.txt,
        // and an exception_ entry that starts with the exception's text.
        traceFile("debug/network_logs.txt").writeText("GET http://host/a HTTP/1.1\nEND GET\n")
        OblaTo.raiseException(IllegalStateException("boom"))

        val response = raiseOnBus()

        val item = server.items.values.single()
        // The link is built from the server's port and the item id, ending in /demo/issues/<id>.
        assertTrue(response.link.endsWith(":${server.port}/demo/issues/${item.id}"))
        assertTrue(item.fields.getValue("System.Title").endsWith(" / Home / Crash"))
        // Priority High is sent as "2" and severity Critical as "1 - Critical". Steps become div
        // elements joined by <br/>, and tags are joined with "; ".
        assertEquals("2", item.fields["Microsoft.VSTS.Common.Priority"])
        assertEquals("1 - Critical", item.fields["Microsoft.VSTS.Common.Severity"])
        assertEquals("<div>Open</div><br/><div>Tap</div>", item.fields["Microsoft.VSTS.TCM.ReproSteps"])
        assertEquals("ui; login", item.fields["System.Tags"])
        assertTrue(item.fields.getValue("Microsoft.VSTS.TCM.SystemInfo").contains("Build Type: debug"))

        val attachment = server.attachments.values.single()
        val relation = item.relations.single()
        // Relation values are JsonElements, so toString keeps their JSON quotes, which is why the
        // expected strings are quoted.
        assertEquals("\"AttachedFile\"", relation["rel"].toString())
        assertTrue(relation["url"].toString().endsWith("/demo/attachments/${attachment.id}\""))
        assertEquals("all_trace_.zip", attachment.filename)
        val files = unzip(attachment.bytes)
        assertEquals("GET http://host/a HTTP/1.1\nEND GET\n", files.getValue("network_logs.txt").decodeToString())
        val trace = files.entries.single { it.key.startsWith("exception_") }.value.decodeToString()
        assertTrue(trace.startsWith("java.lang.IllegalStateException: boom"))
        assertFalse(zip.exists())
    }

    @Test
    fun aLargeAttachmentIsUploadedInChunksAndProgressEndsInSuccess() {
        start()
        // Seed 7 makes the bytes repeatable. Random bytes barely compress, so 300 000 bytes more
        // than CHUNK_SIZE still give a zip larger than one chunk, which forces several upload
        // requests.
        val big = Random(7).nextBytes(OblaToIssuesRepositoryImpl.CHUNK_SIZE + 300_000)
        traceFile("debug/network_logs.txt").writeBytes(big)

        val (url, updates) = report()

        // Exactly three updates arrive: two progress steps, then SUCCESS with the returned link as
        // its message. No update is sent for each chunk.
        assertEquals(
            listOf(
                ReportingState.PROGRESS to "Creating item...",
                ReportingState.PROGRESS to "Uploading attachments...",
                ReportingState.SUCCESS to url
            ), updates
        )
        assertEquals(server.items.values.single().relations.size, 1)
        val attachment = server.attachments.values.single()
        assertTrue(attachment.bytes.size > OblaToIssuesRepositoryImpl.CHUNK_SIZE)
        // received equals the size, so every byte of the zip arrived even though it came in more
        // than one request.
        assertEquals(attachment.bytes.size.toLong(), attachment.received)
        assertTrue(attachment.chunks > 1)
        assertArrayEquals(big, unzip(attachment.bytes).getValue("network_logs.txt"))
        assertFalse(zip.exists())
    }

    @Test
    fun aFailedUploadStillReturnsTheLinkWithSuccessWithError() {
        start()
        traceFile("debug/network_logs.txt").writeText("GET http://host/a HTTP/1.1\n")

        // Stopping the server as the upload stage begins lets the item be created but makes the
        // attachment upload fail.
        val (url, updates) = report { _, message -> if (message == "Uploading attachments...") server.stop() }

        // The link still points at item 1 and the last state is SUCCESS_WITH_ERROR, while the zip
        // stays on disk because the upload never finished.
        assertTrue(url.endsWith("/demo/issues/1"))
        assertEquals(ReportingState.SUCCESS_WITH_ERROR, updates.last().first)
        assertTrue(updates.last().second.startsWith("Unable to upload attachment"))
        assertTrue(zip.exists())
    }

    @Test
    fun aServerErrorGivesAnEmptyLinkAndFailedWithTheMappedMessage() {
        // The server serves only demo, so every call under unknown gets a 404, which is reported
        // as "Resource not found".
        start(projectId = "unknown")

        assertEquals("", raiseOnBus().link)
        val (url, updates) = report()
        assertEquals("", url)
        assertEquals(ReportingState.FAILED to "Unable to create item! Error: Resource not found", updates.last())
        assertTrue(server.items.isEmpty())
    }

    @Test
    fun aReportThatThrowsStillAnswersWithAnEmptyLink() {
        start()
        traceFile("debug/network_logs.txt").writeText("GET http://host/a HTTP/1.1\n")
        // A plain file named temp sits where the zip's folder must go, so building the zip fails;
        // the bus must still answer, with an empty link.
        traceFile("temp").writeText("a file where the zip's folder goes")

        assertEquals("", raiseOnBus().link)
    }
}
