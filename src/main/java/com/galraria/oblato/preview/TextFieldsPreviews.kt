/*
 * Lays out TextFieldWG in its different states in one padded column, with a plain material3
 * heading before most cases naming that case. Cases vary which optional slots are passed (label,
 * hint, error), whether value is empty, and whether isReadOnly is set. Slot contents use an
 * unqualified Text which, with no import for it, resolves to a Text declared in this package
 * rather than the material3 one the headings name in full. Every onValueChange is an empty lambda.
 */
package com.galraria.oblato.preview

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@ThemePreviews
@Composable
fun TextFieldPreviews() {
    OblaToPreviewColumn(
        padding = true,
    ) {
        VerticalSpacer(16)
        CategoryColumnHeader("TextFieldWG")

        androidx.compose.material3.Text("Simple text field", fontSize = 16.sp)
        TextFieldWG(
            onValueChange = {},
            value = "Texto"
        )

        androidx.compose.material3.Text("Simple text field", fontSize = 16.sp)
        TextFieldWG(
            onValueChange = {},
            value = "Text",
            label = { Text("Label") }
        )
        TextFieldWG(
            onValueChange = {},
            value = "Texto",
            label = { Text("Label") },
            hint = { Text("Short Hint") }
        )
        // The hint is long enough to exceed the field's width, to check how TextFieldWG deals with
        // overflowing hint text.
        TextFieldWG(
            onValueChange = {},
            value = "Texto",
            label = { Text("Label") },
            hint = {
                Text("Very long Hint that exceeds the maximum size that the text field can contain")
            }
        )
        // The red border comes from the caller's modifier and not from the error slot; both are
        // passed together so the error case stands out. Here value is empty; a later case repeats
        // this setup with text.
        TextFieldWG(
            onValueChange = {},
            value = "",
            label = { Text("Error demo") },
            hint = { Text("Hint") },
            modifier = Modifier.border(
                width = 1.dp,
                color = Color.Red,
                shape = RoundedCornerShape(8.dp)
            ),
            error = { Text("Error! this TextField is empty") }
        )

        androidx.compose.material3.Text("Without Label", fontSize = 16.sp)
        TextFieldWG(
            onValueChange = {},
            value = "Texto"
        )

        androidx.compose.material3.Text("Without Hint", fontSize = 16.sp)
        TextFieldWG(
            onValueChange = {},
            value = "Texto",
            label = { Text("Label") }
        )

        androidx.compose.material3.Text("Empty", fontSize = 16.sp)
        TextFieldWG(
            onValueChange = {},
            value = "",
            label = { Text("Label") },
            hint = { Text("Hint") }
        )

        androidx.compose.material3.Text("Error", fontSize = 16.sp)
        // Same error setup as the empty-value case above but with text present, showing that the
        // error slot appears whatever the value holds, since only the caller decides whether to
        // pass it.
        TextFieldWG(
            onValueChange = {},
            value = "Text",
            label = { Text("Error demo") },
            hint = { Text("Hint") },
            modifier = Modifier.border(
                width = 1.dp,
                color = Color.Red,
                shape = RoundedCornerShape(8.dp)
            ),
            error = { Text("Error! this TextField has text") }
        )

        androidx.compose.material3.Text("ReadOnly", fontSize = 16.sp)
        // Only value and isReadOnly are set, with no label, hint or error, to show the bare
        // read-only look; the next case adds a label to it.
        TextFieldWG(
            value = "Read Only",
            isReadOnly = true,
            onValueChange = {}
        )
        androidx.compose.material3.Text("ReadOnly with Label", fontSize = 16.sp)
        TextFieldWG(
            label = { Text("Label") },
            value = "Read Only",
            isReadOnly = true,
            onValueChange = {}
        )
    }
}
