/*
 * A tab identified by a text label; equality compares labels.
 */
package com.galraria.oblato.foundation.pages.tabs

data class LabelTab(val label: String)
