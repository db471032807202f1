/*
 * Renders the debug menu inside the preview wrapper with its default arguments.
 */
package com.galraria.oblato.preview

import androidx.compose.runtime.Composable
import com.galraria.oblato.ui.DebugMenu

@ThemePreviews
@Composable
internal fun DebugMenuPreviews() = OblaToPreview {
    DebugMenu()
}
