/*
 * Stacks three button variants in one preview column: enabled, disabled, and an outlined circular
 * button holding only an icon. A second preview function reuses the same content.
 */
package com.galraria.oblato.preview

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import oblato.shared.generated.resources.Res
import oblato.shared.generated.resources.ic_close
import org.jetbrains.compose.resources.painterResource

@ThemePreviews
@Composable
internal fun ButtonsPreview() {
    OblaToPreviewColumn {
        EnabledButton(buttonText = "Test Button")
        // Background comes before padding in the modifier chain, so the white rounded area also
        // covers the 8 dp inset around the button.
        DisabledButton(buttonText = "Test Button", modifier =
            Modifier
                .background(color = Color.White, RoundedCornerShape(8.dp))
                .padding(8.dp)
        )

        // Zero content padding and a circle shape leave the icon to fill the outlined button,
        // which has a 2 dp white border. The click handler is an empty lambda.
        StyledButton(
            contentPadding = PaddingValues(0.dp),
            colors = ButtonDefaults.outlinedButtonColors(),
            border = BorderStroke(color = Color.White, width = 2.dp),
            onClick = { },
            shape = CircleShape,
        ) {
            Icon(
                painter = painterResource(Res.drawable.ic_close),
                contentDescription = "Action bar close icon"
            )
        }
    }
}

/**
 * Delegates to ButtonsPreview, so both preview entries render identical content.
 */
@ThemePreviews
@Composable
internal fun ButtonsThemePreview() = ButtonsPreview()
