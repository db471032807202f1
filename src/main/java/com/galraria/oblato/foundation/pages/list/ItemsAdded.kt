/*
 * Event for several components added to a page, without indices.
 */
package com.galraria.oblato.foundation.pages.list

import com.galraria.oblato.foundation.components.Component

data class ItemsAdded(
	override val page: Collection,
	val payload: List<Component>
) : CollectionEvent
