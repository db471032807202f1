/*
 * A component holding observable state of type T that narrows component lists.
 */
package com.galraria.oblato.foundation.pages.list

import com.galraria.oblato.foundation.components.Component
import kotlinx.coroutines.flow.StateFlow

interface Filter<T> : Component {
	val state: StateFlow<T>
	fun filter(items: List<Component>): List<Component>
}
