/*
 * Event for a component in a page being interacted with.
 */
package com.galraria.oblato.foundation.pages.list

import com.galraria.oblato.foundation.components.Component

data class ItemInteracted(
	override val page: Collection,
	val payload: Component
) : CollectionEvent
