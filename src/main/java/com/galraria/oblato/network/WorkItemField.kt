package com.galraria.oblato.network

import kotlinx.serialization.Serializable

/**
 * One patch step: op acts at path, and value is always a plain string.
 */
@Serializable
data class WorkItemField(
    val op: String,
    val path: String,
    val value: String
)

/**
 * The API's name for one patch step.
 */
typealias Operation = WorkItemField
