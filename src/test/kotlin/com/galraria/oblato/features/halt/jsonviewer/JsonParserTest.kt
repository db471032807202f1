/*
 * Pins the shape that JsonParser returns: a list of JsonData rows whose value is JSON text. A
 * container's value is its member count in brackets or braces, and its members become child rows.
 */
package com.galraria.oblato.features.halt.jsonviewer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonParserTest {

    @Test
    fun parsesNestedObjectsAndArraysIntoATree() {
        assertEquals(
            listOf(
                JsonData("name", "\"a\""),
                JsonData("tags", "[2]", listOf(JsonData("[0]", "1"), JsonData("[1]", "null"))),
                JsonData("address", "{1}", listOf(JsonData("city", "\"Austin\""))),
            ),
            JsonParser().parse("""{"name":"a","tags":[1,null],"address":{"city":"Austin"}}""")
        )
    }

    @Test
    fun topLevelArrayGivesItsItemsAndPrimitiveItself() {
        assertEquals(listOf(JsonData("[0]", "true")), JsonParser().parse("[true]"))
        // A bare primitive becomes one row with a null key, while array items are keyed by their
        // index, e.g. "[0]".
        assertEquals(listOf(JsonData(null, "42")), JsonParser().parse("42"))
    }

    @Test
    fun malformedJsonThrows() {
        assertThrows(Exception::class.java) { JsonParser().parse("""{"user":""") }
    }
}
