/*
 * Declares a source of attachment file paths for an issue, chosen by a bitmask of the flag
 * constants below.
 */
package com.galraria.oblato.features.reporting

import kotlinx.io.files.Path

interface AttachmentProvider {
    suspend fun provideAttachment(report: Issue, attachmentType: Short): List<Path>
}

const val ATTACHMENT_TYPE_NETWORK_TRACE: Short = 1
const val ATTACHMENT_TYPE_NAVIGATION_TRACE: Short = 2
const val ATTACHMENT_TYPE_STACKTRACE: Short = 4
/**
 * 15 is 1|2|4|8, so it sets every flag above.
 */
const val ATTACHMENT_TYPE_ALL: Short = 15

/**
 * A bitmask of the ATTACHMENT_TYPE_* flags.
 */
typealias AttachmentType = Short
