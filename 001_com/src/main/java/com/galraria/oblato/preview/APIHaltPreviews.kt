package com.galraria.oblato.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.galraria.oblato.ui.theme.OblaToTheme

/**
 * Header and description come from string resources, so edits to those strings show here.
 */
@ThemePreviews
@Composable
internal fun APIHaltPreview() =
    OblaToTheme {
        APIHaltReasonView(
            header = stringResource(R.string.permission_error_header),
            description = stringResource(R.string.common_error_description),
            showFooter = true
        )
    }
