/*
 * Renders the API halt reason view inside the app theme for the preview pane. Its header and
 * description come from shared string resources, and the footer is switched on.
 */
package com.galraria.oblato.preview

import androidx.compose.runtime.Composable
import com.galraria.oblato.ui.theme.OblaToTheme
import oblato.shared.generated.resources.Res
import oblato.shared.generated.resources.common_error_description
import oblato.shared.generated.resources.permission_error_header
import org.jetbrains.compose.resources.stringResource

@ThemePreviews
@Composable
internal fun APIHaltPreview() =
    OblaToTheme {
        APIHaltReasonView(
            header = stringResource(Res.string.permission_error_header),
            description = stringResource(Res.string.common_error_description),
            showFooter = true
        )
    }
