package com.galraria.oblato.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AttachmentResponse(
    @SerialName("attachment_id") val attachmentId: String,
    val filename: String,
    val size: Long,
    @SerialName("content_type") val contentType: String,
    val url: String,
    // Optional progress fields; with no default value kotlinx.serialization
    // would throw on the missing key rather than silently accept null.
    val received: Long? = null,
    val total: Long? = null,
    val status: String? = null,
)
