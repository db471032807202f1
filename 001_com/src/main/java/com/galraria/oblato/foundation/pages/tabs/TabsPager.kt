package com.galraria.oblato.foundation.pages.tabs

/**
 * Runs the configuration block on a fresh builder, then builds; id must be set.
 */
fun tabsPager(builder: TabsPagerBuilder.() -> Unit): TabsPager {
    val tabsPagerBuilder = TabsPagerBuilder()
    builder(tabsPagerBuilder)
    return tabsPagerBuilder.build()
}
