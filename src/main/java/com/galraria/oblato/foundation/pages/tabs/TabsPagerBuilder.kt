/*
 * Collects the settings for a tabbed pager and turns them into a TabsPager when build is called.
 * The id and extras come from the PageHolderBuilder base, while pages, tabs, initial index, scroll
 * flag and emitter are set here. At build time an intervener lambda is made that sends each known
 * page event type to the matching base-class handler, and the pager passes whatever that handler
 * returns on to the emitter.
 */
package com.galraria.oblato.foundation.pages.tabs

import com.galraria.oblato.foundation.events.Event
import com.galraria.oblato.foundation.pages.ActivePageChanged
import com.galraria.oblato.foundation.pages.Initialized
import com.galraria.oblato.foundation.pages.Loaded
import com.galraria.oblato.foundation.pages.Page
import com.galraria.oblato.foundation.pages.PageAdded
import com.galraria.oblato.foundation.pages.PageError
import com.galraria.oblato.foundation.pages.PageRemoved
import com.galraria.oblato.foundation.pages.UnLoaded
import com.galraria.oblato.foundation.pages.stepper.PageHolderBuilder

class TabsPagerBuilder : PageHolderBuilder<TabsPager>() {

    var pages: List<Page> = emptyList()

    var initialIndex: Int = 0

    var tabs: List<LabelTab> = emptyList()

    var scrollEnabled: Boolean = true

    private var emitterBlock: TabsPager.(Event) -> Unit = { _ -> }

    /**
     * Defaults to a no-op, so a pager built without an emitter still accepts events.
     */
    var emitter: TabsPager.(Event) -> Unit
        get() = emitterBlock
        set(value) {
            emitterBlock = value
        }

    override fun build(): TabsPager {

        // Fails with IllegalStateException when id is unset, so the id!! below never throws.
        checkNotNull(id) { "ID has not been set on this builder." }

        // Each call makes a new pager from the values held at that moment, so setting these
        // properties again afterwards does not change a pager already built.
        return TabsPager(
            id!!,
            pages,
            initialIndex,
            intervener = {
                event ->
                when(event) {
                    is Initialized -> onInitialized(event.page as TabsPager, event)
                    is PageError -> onPageError(event.page as TabsPager, event)
                    is Loaded -> onLoaded(event.page as TabsPager, event)
                    is UnLoaded -> onUnLoaded(event.page as TabsPager, event)
                    is ActivePageChanged -> onActivePageChange(event.page as TabsPager, event)
                    is PageAdded -> onPageAdded(event.page as TabsPager, event)
                    is PageRemoved -> onPageRemoved(event.page as TabsPager, event)
                    else -> event
                }
            },
            extras,
            tabs,
            scrollEnabled,
            emitterBlock
        )
    }
}
