package com.galraria.oblato.foundation.pages.tabs

import com.galraria.oblato.foundation.events.Event
import com.galraria.oblato.foundation.pages.Page

/**
 * Runs the configuration block on a fresh builder, then builds; id must be set.
 */
fun tabsPager(builder: TabsPagerBuilder.() -> Unit): TabsPager {
    val tabsPagerBuilder = TabsPagerBuilder()
    builder(tabsPagerBuilder)
    return tabsPagerBuilder.build()
}

/**
 * Pages shown under [tabs]. Each event the pager raises goes through [intervener], and what that
 * returns goes to [emitter].
 */
class TabsPager(
    id: String,
    val pages: List<Page>,
    val initialIndex: Int,
    intervener: (Event) -> Event,
    val extras: Map<String, Any?>,
    val tabs: List<LabelTab>,
    val scrollEnabled: Boolean,
    emitter: TabsPager.(Event) -> Unit,
) : Page(id, onEvent = { pager, event -> intervener(event).also { emitter(pager as TabsPager, it) } })
