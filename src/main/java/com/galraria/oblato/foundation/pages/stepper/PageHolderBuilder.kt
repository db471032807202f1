/*
 * Base for builders of pages that hold other pages: it collects an optional id, extra values and
 * one hook per page lifecycle event, and each concrete builder turns them into a page in build.
 */
package com.galraria.oblato.foundation.pages.stepper

import com.galraria.oblato.foundation.events.Event
import com.galraria.oblato.foundation.pages.ActivePageChanged
import com.galraria.oblato.foundation.pages.Initialized
import com.galraria.oblato.foundation.pages.Loaded
import com.galraria.oblato.foundation.pages.Page
import com.galraria.oblato.foundation.pages.PageAdded
import com.galraria.oblato.foundation.pages.PageError
import com.galraria.oblato.foundation.pages.PageRemoved
import com.galraria.oblato.foundation.pages.UnLoaded

/**
 * Builds a page that holds other pages. Each hook gets the holder and its page event and returns
 * the event to pass on; by default the event itself.
 */
abstract class PageHolderBuilder<T : Page> {

    var id: String? = null

    var extras: Map<String, Any?> = emptyMap()

    /**
     * Every hook defaults to returning its event unchanged, so a builder needs to set only the
     * hooks it maps.
     */
    var onInitialized: (T, Initialized) -> Event = { _, event -> event }

    var onPageError: (T, PageError) -> Event = { _, event -> event }

    var onLoaded: (T, Loaded) -> Event = { _, event -> event }

    var onUnLoaded: (T, UnLoaded) -> Event = { _, event -> event }

    var onActivePageChange: (T, ActivePageChanged) -> Event = { _, event -> event }

    var onPageAdded: (T, PageAdded) -> Event = { _, event -> event }

    var onPageRemoved: (T, PageRemoved) -> Event = { _, event -> event }

    abstract fun build(): T
}
