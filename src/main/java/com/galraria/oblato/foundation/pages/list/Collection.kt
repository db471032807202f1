/*
 * A page base type for lists, and events whose page is narrowed to a Collection.
 */
package com.galraria.oblato.foundation.pages.list

import com.galraria.oblato.foundation.pages.Page
import com.galraria.oblato.foundation.pages.PageEvent

/**
 * A page that lists components.
 */
abstract class Collection(id: String) : Page(id)

interface CollectionEvent : PageEvent {
    override val page: Collection
}
