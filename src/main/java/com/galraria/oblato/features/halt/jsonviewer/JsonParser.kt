/*
 * Turns JSON text into a tree of JsonData rows for the viewer. parse reads the whole text with
 * kotlinx.serialization, then node and children recurse together. node labels each element, and
 * children builds its members in their original order.
 */
package com.galraria.oblato.features.halt.jsonviewer

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * One line of the JSON tree: [key] is the member name or "[index]", [value] the primitive as JSON
 * text, or "{n}" / "[n]" for an object or array, whose members are [children].
 */
data class JsonData(
    val key: String?,
    val value: String,
    val children: List<JsonData>? = null,
)

class JsonParser {

    /**
     * The top-level members of [json] (the items of a top-level array, or the value itself when it
     * is a primitive). Throws when [json] is not JSON.
     */
    fun parse(json: String): List<JsonData> = when (val root = Json.parseToJsonElement(json)) {
        is JsonObject, is JsonArray -> children(root)
        else -> listOf(JsonData(null, root.toString()))
    }

    /**
     * Only objects and arrays reach here; an empty one yields an empty list, so parse("{}")
     * returns no rows.
     */
    private fun children(element: JsonElement): List<JsonData> = when (element) {
        is JsonObject -> element.map { (key, value) -> node(key, value) }
        is JsonArray -> element.mapIndexed { index, value -> node("[$index]", value) }
        else -> emptyList()
    }

    /**
     * Example: {"a":[1,"x"]} gives key a with value [2] and children [0] = 1 and [1] = "x" with
     * its quotes, since primitives print as JSON text.
     */
    private fun node(key: String, element: JsonElement): JsonData = when (element) {
        is JsonObject -> JsonData(key, "{${element.size}}", children(element))
        is JsonArray -> JsonData(key, "[${element.size}]", children(element))
        else -> JsonData(key, element.toString())
    }
}
