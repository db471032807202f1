/*
 * Builds the content of the issue-report result dialogs. The failed and success variants share one
 * private layout and differ only in title and message. Each leaves the effect of both buttons to
 * the caller.
 */
package com.galraria.oblato.features.reporting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galraria.oblato.foundation.ButtonStyle
import com.galraria.oblato.foundation.components.TextButton
import com.galraria.oblato.foundation.components.ui.BodyMediumText
import com.galraria.oblato.foundation.components.ui.HashTextButton
import com.galraria.oblato.foundation.components.ui.TitleLargeText

@Composable
private fun IssueReportDialogContent(
    title: String,
    message: String,
    onNegativeAction: () -> Unit,
    onPositiveAction: () -> Unit,
) {
    Surface(shape = MaterialTheme.shapes.large) {
        // 24dp of padding surrounds the content, with 16dp between the title, the message and the
        // button row.
        Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            TitleLargeText(text = title)
            BodyMediumText(text = message)
            // Buttons are packed at the end with 8dp between them, Cancel before OK.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, androidx.compose.ui.Alignment.End)) {
                // Cancel is styled Tertiary and OK Primary; both button ids default to their
                // titles.
                HashTextButton(textButton = TextButton("Cancel", ButtonStyle.Tertiary), onClick = onNegativeAction)
                HashTextButton(textButton = TextButton("OK", ButtonStyle.Primary), onClick = onPositiveAction)
            }
        }
    }
}

@Composable
fun IssueReportFailedDialogContent(
    errorMessage: String,
    onNegativeAction: () -> Unit,
    onPositiveAction: () -> Unit,
) = IssueReportDialogContent("Issue report failed", errorMessage, onNegativeAction, onPositiveAction)

/**
 * The report link is shown as plain message text, where the failed dialog shows its error message.
 */
@Composable
fun IssueReportSuccessDialogContent(
    reportLink: String,
    onNegativeAction: () -> Unit,
    onPositiveAction: () -> Unit,
) = IssueReportDialogContent("Issue reported", reportLink, onNegativeAction, onPositiveAction)
