package com.galraria.oblato.foundation.pages.list

import com.galraria.oblato.foundation.components.Component

/**
 * Either groups items under one generated header per selected value, or not at all.
 */
sealed class Grouping {

	/**
	 * @property selector Extracts a value to group items by
	 * @property header Generates a component for each group
	 *
	 */
	data class Property<T>(
		val selector: (Component) -> T,
		val header: (T) -> Component,
	) : Grouping()

	data object None : Grouping()

}
