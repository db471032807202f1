package com.galraria.oblato.network

import kotlinx.serialization.Serializable

/**
 * A work item as the server answers it: fields by their dotted names, relations such as attached
 * files.
 */
@Serializable
data class IssueResponse(
    val id: String,
    val url: String? = null,
    val fields: Map<String, String> = emptyMap(),
    val relations: List<Relation> = emptyList(),
)
