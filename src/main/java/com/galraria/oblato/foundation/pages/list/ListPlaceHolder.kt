/*
 * Plain data pairing a drawable image with a title text.
 */
package com.galraria.oblato.foundation.pages.list

import com.galraria.oblato.foundation.components.Drawable
import com.galraria.oblato.foundation.components.Text

data class ListPlaceHolder(
	val image: Drawable,
	val title: Text
)
