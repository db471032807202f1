/*
 * Defines a multipreview annotation: any composable marked ThemePreviews gets both Preview entries
 * below, so it renders once with night mode off and once with night mode on.
 */
package com.galraria.oblato.preview

import androidx.compose.ui.tooling.preview.AndroidUiModes.UI_MODE_NIGHT_NO
import androidx.compose.ui.tooling.preview.AndroidUiModes.UI_MODE_NIGHT_YES
import androidx.compose.ui.tooling.preview.Preview
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
@Preview(name = "Light theme", uiMode = UI_MODE_NIGHT_NO)
@Preview(name = "Dark theme", uiMode = UI_MODE_NIGHT_YES)
annotation class ThemePreviews
