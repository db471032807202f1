package com.galraria.oblato.features.reporting

import kotlinx.io.files.Path

interface AttachmentProvider {
    /**
     * attachmentType is a bitmask of ATTACHMENT_TYPE_* flags, so several types can be requested at
     * once.
     */
    suspend fun provideAttachment(report: Issue, attachmentType: Short): List<Path>
}
