/*
 * Declares suspend HTTP calls for attachments and issues, which Ktorfit turns into a client. Each
 * annotation gives the verb and relative path, and {braces} in the path are filled from the
 * matching @Path argument. Issues are created and changed by sending lists of patch operations as
 * a JSON body.
 */
package com.galraria.oblato.network

import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.DELETE
import de.jensklingenberg.ktorfit.http.GET
import de.jensklingenberg.ktorfit.http.Header
import de.jensklingenberg.ktorfit.http.Headers
import de.jensklingenberg.ktorfit.http.PATCH
import de.jensklingenberg.ktorfit.http.POST
import de.jensklingenberg.ktorfit.http.Path
import de.jensklingenberg.ktorfit.http.Query

interface OblaToApi {
    /**
     * Sends the raw bytes as the body along with the caller's Content-Range string. The
     * disposition header and the attachmentId query both default to null.
     */
    @POST("attachments")
    suspend fun uploadAttachment(
        @Body content: ByteArray,
        @Header("Content-Range") contentRange: String,
        @Header("Content-Disposition") contentDisposition: String? = null,
        @Query("attachmentId") attachmentId: String? = null
    ): AttachmentResponse

    @GET("attachments/{attachmentId}")
    suspend fun getAttachment(
        @Path("attachmentId") attachmentId: String
    ): AttachmentResponse

    @DELETE("attachments/{attachmentId}")
    suspend fun deleteAttachment(
        @Path("attachmentId") attachmentId: String
    )

    // Issue Endpoints
    @POST("issues")
    @Headers("Content-Type: application/json")
    suspend fun createIssue(
        @Body operations: List<Operation>,
        @Query("validateOnly") validateOnly: Boolean = false
    ): IssueResponse

    @GET("issues/{issueId}")
    suspend fun getIssue(
        @Path("issueId") issueId: String
    ): IssueResponse

    /**
     * The operations apply to the existing issue named in the path, rather than making a new one
     * as createIssue does.
     */
    @PATCH("issues/{issueId}")
    @Headers("Content-Type: application/json")
    suspend fun updateIssue(
        @Path("issueId") issueId: String,
        @Body operations: List<Operation>
    ): IssueResponse

    @DELETE("issues/{issueId}")
    suspend fun deleteIssue(
        @Path("issueId") issueId: String
    )
}
