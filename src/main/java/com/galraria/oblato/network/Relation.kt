/*
 * Serializable link: a rel name, a url, and attributes that default to empty.
 */
package com.galraria.oblato.network

import kotlinx.serialization.Serializable

@Serializable
data class Relation(
    val rel: String,
    val url: String,
    val attributes: Map<String, String?> = emptyMap()
)
