/*
 * Checks the query filter's presence switch, the tabs pager's builder and hook routing, and the
 * tab row's active index.
 */
package com.galraria.oblato.foundation.pages

import com.galraria.oblato.foundation.components.PlainText
import com.galraria.oblato.foundation.components.Presence
import com.galraria.oblato.foundation.components.asPlainText
import com.galraria.oblato.foundation.events.Event
import com.galraria.oblato.foundation.pages.list.QueryFilter
import com.galraria.oblato.foundation.pages.tabs.LabelTab
import com.galraria.oblato.foundation.pages.tabs.TabsRow
import com.galraria.oblato.foundation.pages.tabs.tabsPager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ListAndTabsTest {

    @Test
    fun queryFilterKeepsAcceptedItemsUnlessForgotten() {
        val items = listOf("apple".asPlainText(), "pear".asPlainText())
        val filter = QueryFilter("ap") { query, item -> (item as PlainText).text.contains(query) }
        assertEquals(items.take(1), filter.filter(items))
        // Once the filter is Forgotten, every item passes and the query is ignored.
        filter.setPresence(Presence.Forgotten)
        assertEquals(items, filter.filter(items))
    }

    @Test
    fun tabsPagerNeedsAnIdAndSendsPageEventsToItsHooks() {
        // Building a pager without an id throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { tabsPager { } }

        val seen = mutableListOf<Event>()
        val emitted = mutableListOf<Event>()
        val pager = tabsPager {
            id = "tabs"
            // onLoaded returns a different event from the one it got, and that return value, not
            // the input, goes to the emitter.
            onLoaded = { _, event -> seen += event; PageRemoved(event.page) }
            // This hook passes its event through unchanged, so the emitter receives the same
            // ActivePageChanged.
            onActivePageChange = { _, event -> seen += event; event }
            emitter = { emitted += it }
        }
        runBlocking {
            pager.raise(Loaded(pager))
            pager.raise(ActivePageChanged(pager))
        }
        assertEquals(listOf(Loaded(pager), ActivePageChanged(pager)), seen)
        // The emitter sees events in the order they were raised: first the PageRemoved that
        // replaced Loaded, then the page change.
        assertEquals(listOf(PageRemoved(pager), ActivePageChanged(pager)), emitted)
    }

    @Test
    fun tabsRowTracksItsIndex() {
        val row = TabsRow(tabs = listOf(LabelTab("One"), LabelTab("Two")))
        // Setting the index to 1 makes the second tab, "Two", the active one.
        row.updateIndex(1)
        assertEquals(LabelTab("Two"), row.activeTab)
    }
}
