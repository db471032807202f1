/*
 * Files an issue as a work item through the data source, then uploads each attachment the
 * attachment provider returns and links it to that item. Requests arrive as ReportIssueRequest
 * events on the event bus; the init block collects them and passes them to emit. emit runs
 * reportIssue on a new IO coroutine and raises a ReportIssueResponse with the item URL, or an
 * empty string on failure. Each attachment is read into memory, sent in one or more CHUNK_SIZE
 * pieces, linked by a patch operation, then deleted from disk.
 */
package com.galraria.oblato.features.reporting

import com.galraria.oblato.datasource.OblaToDataSource
import com.galraria.oblato.foundation.Either
import com.galraria.oblato.foundation.events.Event
import com.galraria.oblato.foundation.events.EventBus
import com.galraria.oblato.network.AttachmentResponse
import com.galraria.oblato.network.OblaToApi
import com.galraria.oblato.network.Operation
import com.galraria.oblato.shared.BuildInfoProvider
import com.galraria.oblato.shared.DeviceInfoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlinx.io.readByteArray

/**
 * The default scope uses a SupervisorJob, so a failed child coroutine does not cancel the scope or
 * the event collector started in init.
 */
internal class OblaToIssuesRepositoryImpl(
    private val eventBus: EventBus,
    private val dataSource: OblaToDataSource,
    private val oblaToApi: OblaToApi,
    private val attachmentProvider: AttachmentProvider,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val buildInfoProvider: BuildInfoProvider,
    scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
): IssuesRepository {

    companion object {
        /**
         * 4 * 1024 * 1024 = 4,194,304 bytes; a file of exactly this size still goes in a single
         * request.
         */
        const val CHUNK_SIZE = 4 * 1024 * 1024  // 4MB

        const val UPLOAD_TYPE_SIMPLE = "Simple"
        const val UPLOAD_TYPE_CHUNKED = "Chunked"
    }

    init {
        // Collection does not end on its own, so this coroutine runs until the scope is cancelled,
        // passing each event to emit in arrival order.
        scope.launch {
            eventBus.events.collect {
                emit(it)
            }
        }
    }

    override suspend fun emit(value: Event) {
        println("OblaToIssuesRepositoryImpl: emit called with event: $value")
        // A new scope makes emit return at once, so a slow report does not hold up the collector
        // in init; cancelling the constructor's scope does not stop reports already launched here.
        CoroutineScope(Dispatchers.IO).launch {
            when (value) {
                is ReportIssueRequest -> {
                    println("OblaToIssuesRepositoryImpl: Received ReportIssueEvent: $value")
                    try {
                        val issueUrl = reportIssue(issue = value.issue) {state, message ->
                            println("OblaToIssuesRepositoryImpl: Issue reporting progress - State: $state, Message: $message")
                        }
                        // reportIssue returns "" when creation fails, so a response is still
                        // raised, carrying an empty URL; so does a report that throws.
                        eventBus.raiseEvent(ReportIssueResponse(issueUrl))
                    } catch (e: Exception) {
                        println("OblaToIssuesRepositoryImpl: Error reporting issue: ${e.message}")
                        eventBus.raiseEvent(ReportIssueResponse(""))
                    }
                }
                else -> {
                    println("OblaToIssuesRepositoryImpl: Unhandled event: $value")
                }
            }
        }
    }

    override suspend fun reportIssue(
        issue: Issue,
        update: ((Int, String) -> Unit)?
    ): String {
        println("OblaToIssuesRepositoryImpl: reportIssue called with issue: $issue")

        // update may be null; then only the returned URL tells success from failure.
        update?.invoke(ReportingState.PROGRESS, "Creating item...")
        val wiReq = mapIssueReportToDevOpsRequest(
            issue = issue,
            buildInfoProvider = buildInfoProvider,
            deviceInfoProvider = deviceInfoProvider
        )
        dataSource.createIssue(wiReq).first().let {
            when (it) {
                is Either.Right -> {
                    println("OblaToIssuesRepositoryImpl: Issue created with id: ${it.value.id}, url: ${it.value.url ?: ""}")
                    val wid = it.value.id
                    val wUrl = it.value.url ?: ""

                    val attachments = attachmentProvider.provideAttachment(issue, ATTACHMENT_TYPE_ALL)

                    var uploadErrors = ""

                    if (attachments.isNotEmpty()) {
                        update?.invoke(ReportingState.PROGRESS, "Uploading attachments...")
                        println("OblaToIssuesRepositoryImpl: Uploading ${attachments.size} attachments")

                        // Attachments are sent one at a time; a read, upload or link failure is
                        // added to uploadErrors and the remaining attachments are still sent.
                        attachments.forEach { attachmentPath ->
                            try {
                                println("OblaToIssuesRepositoryImpl: Adding attachment: $attachmentPath")
                                addAttachment(wid, attachmentPath)
                            } catch (ex: Exception) {
                                println("OblaToIssuesRepositoryImpl: Error uploading attachment $attachmentPath: ${ex.message}")
                                uploadErrors += "Unable to upload attachment $attachmentPath. Error: ${ex.message}\n"
                            }
                        }
                    }
                    // Attachment errors do not fail the report: the item URL is still returned,
                    // and only the state becomes SUCCESS_WITH_ERROR with the collected messages.
                    if (uploadErrors.isNotEmpty()) {
                        update?.invoke(ReportingState.SUCCESS_WITH_ERROR, uploadErrors)
                    } else {
                        update?.invoke(ReportingState.SUCCESS, wUrl)
                    }
                    return wUrl

                }
                is Either.Left -> {
                    println("OblaToIssuesRepositoryImpl: Failed to create issue: ${it.value.toDisplayMessage()}")
                    update?.invoke(ReportingState.FAILED, "Unable to create item! Error: ${it.value.toDisplayMessage()}")
                    // emit forwards this empty string in ReportIssueResponse as the failure
                    // signal.
                    return ""
                }
            }
        }
    }

    /**
     * Uploads the file in one request when it fits CHUNK_SIZE, else in CHUNK_SIZE chunks that name
     * the attachment the first answer created; then links it to the work item.
     */
    private suspend fun addAttachment(workItemId: String, attachment: Path, deleteOnSuccess: Boolean = true) {
        // The whole file is read before any request, so chunking limits request size, not memory
        // use.
        val bytes = SystemFileSystem.source(attachment).buffered().use { it.readByteArray() }
        val uploadType = if (bytes.size <= CHUNK_SIZE) UPLOAD_TYPE_SIMPLE else UPLOAD_TYPE_CHUNKED
        println("OblaToIssuesRepositoryImpl: $uploadType upload of ${bytes.size} bytes: $attachment")
        var response: AttachmentResponse? = null
        var start = 0
        // For a 10,485,760-byte file the ranges are 0-4194303, 4194304-8388607 and
        // 8388608-10485759: three requests. The first passes a null attachmentId, and later ones
        // reuse the previous response's id. The do-while sends at least one request, even for an
        // empty file.
        do {
            val end = minOf(start + CHUNK_SIZE, bytes.size)
            response = oblaToApi.uploadAttachment(
                content = bytes.copyOfRange(start, end),
                contentRange = "bytes $start-${end - 1}/${bytes.size}",
                contentDisposition = "attachment; filename=\"${attachment.name}\"",
                attachmentId = response?.attachmentId
            )
            start = end
        } while (start < bytes.size)
        linkAttachment(workItemId, response.url)
        // The file is deleted only after linking succeeds; if upload or link throws, it stays on
        // disk.
        if (deleteOnSuccess) SystemFileSystem.delete(attachment)
    }


    suspend fun linkAttachment(workItemId: String, attachmentUrl: String) {
        // The JSON Patch add to /relations/- appends an AttachedFile relation to the end of the
        // item's relations array.
        dataSource.updateIssue(workItemId, listOf(
            Operation(
                op = "add",
                path = "/relations/-",
                value = """{"rel":"AttachedFile","url":"$attachmentUrl","attributes":{"comment":"Auto generated attachment added by Northwind debugging tools"}}"""
            )
        )).first().let {
            when (it) {
                is Either.Right -> {
                    println("OblaToIssuesRepository: attachment linked successfully")
                }
                is Either.Left -> {
                    // Throwing skips the file deletion in addAttachment, and reportIssue records
                    // the error in uploadErrors.
                    throw IllegalStateException("Unable to link attachment: ${it.value.toDisplayMessage()}")
                }
            }
        }
    }

}
