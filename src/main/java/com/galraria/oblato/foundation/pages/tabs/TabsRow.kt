/*
 * Keeps the selected tab index as an observable state flow: updateIndex sets it, and index and
 * activeTab read it.
 */
package com.galraria.oblato.foundation.pages.tabs

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TabsRow(
    initialIndex: Int = 0,
    val tabs: List<LabelTab>,
) {

    private val _index = MutableStateFlow(initialIndex)

    val index: StateFlow<Int> get() = _index

    fun updateIndex(newIndex: Int) {
        _index.value = newIndex
    }

    fun getTabAt(index: Int): LabelTab {
        return tabs[index]
    }

    /**
     * Reads the flow's current value, so it reflects the latest updateIndex call.
     */
    val activeTab: LabelTab
        get() = tabs[_index.value]


}
