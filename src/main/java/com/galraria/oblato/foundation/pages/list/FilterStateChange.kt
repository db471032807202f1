/*
 * Event carrying a filter and its new state for a page.
 */
package com.galraria.oblato.foundation.pages.list

data class FilterStateChange(
	override val page: Collection,
	val filter: Filter<*>,
	val newState: Any?
) : CollectionEvent
