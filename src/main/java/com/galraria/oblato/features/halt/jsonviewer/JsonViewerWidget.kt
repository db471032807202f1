/*
 * Draws a JsonParser tree in which each row recurses into its children one depth deeper. Every row
 * keeps its own expanded flag. Only rows with children get a toggle icon and a click target.
 */
package com.galraria.oblato.features.halt.jsonviewer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galraria.oblato.features.ExpandAddSubtract
import com.galraria.oblato.foundation.components.ui.BodyMediumText
import com.galraria.oblato.foundation.components.ui.TitleSmallText

/**
 * The parsed JSON as an indented tree; objects and arrays start expanded and toggle on a click.
 */
@Composable
fun JsonViewerWidget(
    modifier: Modifier = Modifier,
    jsonDataList: List<JsonData>,
) {
    Column(modifier = modifier.padding(8.dp)) {
        // Top-level rows start at depth 0, so they sit at the column's own padding.
        jsonDataList.forEach { JsonDataRow(data = it, depth = 0) }
    }
}

@Composable
private fun JsonDataRow(data: JsonData, depth: Int) {
    // The flag lives in the row's composition slot, not in JsonData, and rows are emitted without
    // keys, so after the list changes a flag stays with the position.
    var expanded by remember { mutableStateOf(true) }
    val children = data.children
    // Indent is 16dp per level: a row at depth 2 starts 32dp in.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = (depth * 16).dp, top = 2.dp, bottom = 2.dp)
            .let { if (children != null) it.clickable { expanded = !expanded } else it },
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (children != null) ExpandAddSubtract(expanded = expanded)
        data.key?.let {
            TitleSmallText(text = it, color = MaterialTheme.colorScheme.primary)
            Spacer(modifier = Modifier.width(8.dp))
        }
        BodyMediumText(text = data.value)
    }
    // An empty object or array still has a non-null children list, so it shows a toggle, but
    // expanding it adds no rows.
    if (children != null && expanded) {
        children.forEach { JsonDataRow(data = it, depth = depth + 1) }
    }
}
