/*
 * Event for one component removed from a page at index.
 */
package com.galraria.oblato.foundation.pages.list

import com.galraria.oblato.foundation.components.Component

data class ItemRemoved(
	override val page: Collection,
	val payload: Component,
	val index: Int
) : CollectionEvent
