/*
 * Shows two SelectionField instances stacked in one padded preview column, in both light and dark
 * themes through ThemePreviews.
 */
package com.galraria.oblato.preview

import androidx.compose.runtime.Composable

@ThemePreviews
@Composable
fun SelectionFieldPreviews() {
    OblaToPreviewColumn(
        padding = true
    ) {
        SelectionField(
            label = "Choose options",
            placeholder = "Select an option",
            items = listOf(
                "United States",
                "United Kingdom",
                "Canada",
                "Australia"
            )
        )

        // Its item strings are much longer than the first field's, to see how long entries render.
        SelectionField(
            label = "Category",
            placeholder = "Pick a category",
            items = listOf(
                "Electronics and Computers",
                "Clothing and Accessories",
                "Home and Garden",
                "Books and Media",
            )
        )
    }
}
