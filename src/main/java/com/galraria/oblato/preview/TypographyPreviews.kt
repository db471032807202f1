/*
 * Renders OblaToTypography inside a full-size Surface as a single preview.
 */
package com.galraria.oblato.preview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

/**
 * Uses plain Preview instead of ThemePreviews, so this renders only once, in the default UI mode.
 */
@Preview
@Composable
fun PreviewTypography() {
    Surface(
        modifier = Modifier.fillMaxSize()
    ) {
        OblaToTypography()
    }
}
