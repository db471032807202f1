/*
 * Holds a text query in a state flow and keeps only the components queryMapper accepts for that
 * query; updateQuery changes what later filter calls use.
 */
package com.galraria.oblato.foundation.pages.list

import com.galraria.oblato.foundation.components.BaseComponent
import com.galraria.oblato.foundation.components.Component
import com.galraria.oblato.foundation.components.Presence
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class QueryFilter(
	initialQuery: String = "",
	enabled: Boolean = true,
	val queryMapper: (String, Component) -> Boolean,
) : BaseComponent(id = "query_filter", enabled = enabled, presence = Presence.Visible), Filter<String> {

	private val _query = MutableStateFlow(initialQuery)

	override val state: StateFlow<String>
		get() = _query

	/**
	 * StateFlow emits only when the new string differs.
	 */
	fun updateQuery(newQuery: String) {
		_query.value = newQuery
	}

	override fun filter(items: List<Component>): List<Component> {
		// Forgotten presence skips filtering and returns the same list.
		if (presence.value == Presence.Forgotten)
			return items

		return items.filter { queryMapper(state.value, it) }
	}
}
