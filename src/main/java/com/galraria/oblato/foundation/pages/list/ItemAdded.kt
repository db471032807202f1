/*
 * Event for one component added to a page at index.
 */
package com.galraria.oblato.foundation.pages.list

import com.galraria.oblato.foundation.components.Component

data class ItemAdded(
	override val page: Collection,
	val payload: Component,
	val index: Int
) : CollectionEvent
