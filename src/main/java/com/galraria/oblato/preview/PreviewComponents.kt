/*
 * Supplies small composables that previews assemble: theme wrappers, shorthands for buttons and
 * text fields, issue-report form pages, sample HTTP requests and responses, and the issue-status
 * and network-error dialogs. Most hold no state and hand each edit or click straight to a callback
 * from the caller. Only the details form keeps field state of its own. The form pages share
 * NavigationActions for their Back and Next row. The status dialog switches on the sealed
 * AssessmentDialogStatus, so each outcome picks its own text and buttons.
 */
package com.galraria.oblato.preview

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.galraria.oblato.features.HttpRequest
import com.galraria.oblato.features.HttpResponse
import com.galraria.oblato.features.models.HashHttpHeaders
import com.galraria.oblato.features.models.HashHttpMethod
import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.models.HashHttpRequestBody
import com.galraria.oblato.features.models.HashHttpResponse
import com.galraria.oblato.features.models.HashHttpResponseBody
import com.galraria.oblato.features.models.HashHttpStatus
import com.galraria.oblato.foundation.ButtonStyle
import com.galraria.oblato.foundation.components.HashTextStyle
import com.galraria.oblato.foundation.components.TextButton
import com.galraria.oblato.foundation.components.asPlainText
import com.galraria.oblato.foundation.components.selection.DropDownField
import com.galraria.oblato.foundation.components.ui.BodyMediumText
import com.galraria.oblato.foundation.components.ui.Component
import com.galraria.oblato.foundation.components.ui.HashText
import com.galraria.oblato.foundation.components.ui.HashTextButton
import com.galraria.oblato.foundation.components.ui.LabelMediumText
import com.galraria.oblato.foundation.components.ui.TitleLargeText
import com.galraria.oblato.foundation.components.ui.TitleMediumText
import com.galraria.oblato.foundation.components.ui.TitleSmallText
import com.galraria.oblato.ui.theme.OblaToTheme
import oblato.shared.generated.resources.Res
import oblato.shared.generated.resources.common_error_description
import oblato.shared.generated.resources.oblato_logo
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The composables the previews in this package draw: each one the plainest form of what its
 * previews pass it.
 */
@Composable
fun OblaToPreview(content: @Composable () -> Unit) = OblaToTheme { Surface { content() } }

/**
 * Draws the content in the preview theme; padding true adds 16dp on every side and false adds
 * none, while children always sit 8dp apart.
 */
@Composable
fun OblaToPreviewColumn(padding: Boolean = false, content: @Composable ColumnScope.() -> Unit) = OblaToPreview {
    Column(
        modifier = if (padding) Modifier.padding(16.dp) else Modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = content
    )
}

/**
 * Resolves before material3's Text in this package, for files that do not import that one.
 */
@Composable
fun Text(text: String) = androidx.compose.material3.Text(text)

/**
 * Takes whole dp, so VerticalSpacer(12) gives a gap 12.dp tall.
 */
@Composable
fun VerticalSpacer(dp: Int) = Spacer(Modifier.height(dp.dp))

@Composable
fun CategoryColumnHeader(text: String) = TitleMediumText(text = text)

/**
 * The default onClick does nothing, so a preview can show the button without wiring it up.
 */
@Composable
fun EnabledButton(buttonText: String, modifier: Modifier = Modifier, onClick: () -> Unit = {}) =
    Button(onClick = onClick, modifier = modifier) { Text(buttonText) }

/**
 * With enabled false the empty onClick is never reached, and the button shows in its disabled
 * colours.
 */
@Composable
fun DisabledButton(buttonText: String, modifier: Modifier = Modifier) =
    Button(onClick = {}, modifier = modifier, enabled = false) { Text(buttonText) }

/**
 * Forwards to the material3 Button with the ButtonDefaults values, so any argument left out gives
 * the stock look.
 */
@Composable
fun StyledButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = ButtonDefaults.shape,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) = Button(onClick, modifier, shape = shape, colors = colors, border = border, contentPadding = contentPadding, content = content)

/**
 * The hint shows below the field; an error, when given, takes its place in the error colour.
 */
@Composable
fun TextFieldWG(
    value: String,
    onValueChange: (String) -> Unit,
    label: (@Composable () -> Unit)? = null,
    hint: (@Composable () -> Unit)? = null,
    error: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
    isReadOnly: Boolean = false,
) = OutlinedTextField(
    value = value,
    onValueChange = onValueChange,
    modifier = modifier.fillMaxWidth(),
    readOnly = isReadOnly,
    label = label,
    supportingText = error?.let {
        { CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.error, content = it) }
    } ?: hint,
)

/**
 * Drawn as the library's own drop-down field.
 */
@Composable
fun SelectionField(label: String, placeholder: String, items: List<String>) = Component(
    component = remember(label, items) {
        // Keyed on label and items, so the same DropDownField is reused across recompositions
        // until one of them changes; label is also passed as the field's first argument.
        DropDownField(label, label = label, placeholder = placeholder, options = items.map { it.asPlainText() })
    }
)

/**
 * The column scrolls because every HashTextStyle entry adds a line showing its own name in that
 * style, however many entries there are.
 */
@Composable
fun OblaToTypography() = Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
    HashTextStyle.entries.forEach { HashText(text = it.name.asPlainText(style = it)) }
}

/**
 * The header sits above the description, 8dp apart, and the 24dp logo shows under them only when
 * showFooter is true.
 */
@Composable
fun APIHaltReasonView(header: String, description: String, showFooter: Boolean) =
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        TitleLargeText(text = header)
        BodyMediumText(text = description)
        if (showFooter) {
            Image(painterResource(Res.drawable.oblato_logo), contentDescription = "OblaTo", Modifier.size(24.dp))
        }
    }

/**
 * Groups the two callbacks that the Back and Next row needs, so each form page takes one argument
 * instead of two.
 */
class NavigationActions(val onBack: () -> Unit, val onNext: () -> Unit) {
    companion object {
        /**
         * Both actions do nothing, for previews that only draw a form.
         */
        fun preview() = NavigationActions(onBack = {}, onNext = {})
    }
}

/**
 * SpaceBetween pushes Back to the start and Next to the end of a row as wide as its parent.
 */
@Composable
private fun NavigationButtons(navigationActions: NavigationActions) =
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        HashTextButton(textButton = TextButton("Back", ButtonStyle.Tertiary), onClick = navigationActions.onBack)
        HashTextButton(textButton = TextButton("Next", ButtonStyle.Primary), onClick = navigationActions.onNext)
    }

/**
 * Holds no state: the field shows title as it is passed, so typing changes it only when the caller
 * feeds the value from issueTitleRegister back into title.
 */
@Composable
fun IssueReportTitleForm(title: String, issueTitleRegister: (String) -> Unit, navigationActions: NavigationActions) =
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        TitleLargeText(text = "Title")
        TextFieldWG(value = title, onValueChange = issueTitleRegister, label = { Text("Title") })
        NavigationButtons(navigationActions)
    }

/**
 * Shows the report date, then each detail as a small title over its value in the map's iteration
 * order, then the sign-in fields and the Back and Next row, all in one scrolling column.
 */
@Composable
fun IssueReportDetailsForm(
    detailsGroups: Map<String, String>,
    navigationActions: NavigationActions,
    passwordRegister: (String) -> Unit,
    usernameRegister: (String) -> Unit,
    reportDate: String,
) = Column(
    Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp)
) {
    // These are kept here rather than passed in, so the fields start empty on each new composition
    // and the caller learns of edits only through the register callbacks.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    LabelMediumText(text = reportDate)
    // An empty map draws no detail rows, but the fields and buttons still show.
    detailsGroups.forEach { (name, value) ->
        TitleSmallText(text = name)
        BodyMediumText(text = value)
    }
    // Local state is updated first so the field echoes the keystroke, and then the same text goes
    // to usernameRegister.
    TextFieldWG(value = username, onValueChange = { username = it; usernameRegister(it) }, label = { Text("Username") })
    // This is a plain OutlinedTextField because TextFieldWG takes no visualTransformation.
    // PasswordVisualTransformation masks only what is drawn, so passwordRegister still receives
    // the plain text.
    OutlinedTextField(
        value = password,
        onValueChange = { password = it; passwordRegister(it) },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Password") },
        visualTransformation = PasswordVisualTransformation(),
    )
    NavigationButtons(navigationActions)
}

/**
 * A POST of [parameters] to [endpoint], sent from the page at [url].
 */
@Composable
fun HTTPPost(url: String, contentType: String, parameters: String, endpoint: String) = HttpRequest(
    request = HashHttpRequest(
        id = endpoint,
        url = endpoint,
        method = HashHttpMethod.POST,
        headers = HashHttpHeaders(mapOf("Origin" to listOf(url), "Content-Type" to listOf(contentType))),
        body = HashHttpRequestBody(content = parameters, contentType = contentType, contentLength = parameters.length.toLong()),
        timestamp = 0L,
    ),
    headExpanded = true,
)

@Composable
fun HTTPGet(responseBody: String, statusCode: Int, headers: List<Pair<String, String>>) {
    // groupBy keeps the order and gathers repeated names: [("Set-Cookie","a"), ("Set-Cookie","b"),
    // ("X","1")] becomes {Set-Cookie=[a, b], X=[1]}.
    val responseHeaders = HashHttpHeaders(headers.groupBy({ it.first }, { it.second }))
    // contentLength counts String characters, not encoded bytes, so "héllo" gives 5 although it
    // takes 6 bytes in UTF-8.
    HttpResponse(
        response = HashHttpResponse(
            requestId = "",
            status = HashHttpStatus(statusCode),
            headers = responseHeaders,
            body = HashHttpResponseBody(
                content = responseBody,
                contentType = responseHeaders.contentType,
                contentLength = responseBody.length.toLong(),
            ),
            timestamp = 0L,
        )
    )
}

/**
 * Has no fields, and the Completed branch of the status dialog shows the same text whatever
 * instance it holds.
 */
class Assessment

/**
 * Sealed, so the when in IssueReportStatusDialog covers every case, and any new subclass needs its
 * own branch there.
 */
sealed class AssessmentDialogStatus {
    /**
     * Both exception and its message may be null; in either case the dialog falls back to the
     * common error description.
     */
    data class Failed(val exception: Throwable?) : AssessmentDialogStatus()
    data class Completed(val assessment: Assessment) : AssessmentDialogStatus()
}

/**
 * One shared instance: its message is fixed, and its stack trace is the one recorded when the
 * object was first built, not where it is later thrown.
 */
object IssueReportingSubmissionErrorException : Exception("The issue report could not be submitted.")

/**
 * Floats as a dialog while [openDialog] is set; otherwise its content is drawn in place.
 */
@Composable
fun IssueReportStatusDialog(
    openDialog: Boolean,
    openDialogStatus: AssessmentDialogStatus,
    setOpenDialog: (Boolean) -> Unit,
    openInBrowserActivity: () -> Unit,
    showLinkButton: Boolean = true,
) {
    /**
     * Built once as a lambda so the same surface serves both the floating Dialog and the inline
     * drawing chosen below.
     */
    val content = @Composable {
        Surface(shape = MaterialTheme.shapes.large) {
            Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                when (openDialogStatus) {
                    is AssessmentDialogStatus.Failed -> {
                        TitleLargeText(text = "Issue report failed")
                        BodyMediumText(
                            text = openDialogStatus.exception?.message ?: stringResource(Res.string.common_error_description)
                        )
                    }
                    is AssessmentDialogStatus.Completed -> {
                        TitleLargeText(text = "Issue reported")
                        BodyMediumText(text = "Your issue was reported successfully.")
                    }
                }
                // The buttons sit against the end edge with 8dp between them.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
                    // Close only asks the caller to clear openDialog, so the dialog stays up until
                    // that value comes back false.
                    HashTextButton(textButton = TextButton("Close", ButtonStyle.Tertiary), onClick = { setOpenDialog(false) })
                    // The browser button appears only for a Completed report, and never when
                    // showLinkButton is false.
                    if (showLinkButton && openDialogStatus is AssessmentDialogStatus.Completed) {
                        HashTextButton(textButton = TextButton("Open in browser", ButtonStyle.Primary), onClick = openInBrowserActivity)
                    }
                }
            }
        }
    }
    /**
     * When drawn inline, Close still calls setOpenDialog(false). Only the Dialog branch also
     * closes on a tap outside it or on the back press.
     */
    if (openDialog) Dialog(onDismissRequest = { setOpenDialog(false) }, content = content) else content()
}

/**
 * Without [onRetry] the dialog has no retry button.
 */
@Composable
fun NetworkErrorDialog(
    onDismiss: () -> Unit,
    onRetry: (() -> Unit)?,
    title: String,
    message: String,
    closeButtonText: String = "Close",
    retryButtonText: String = "Retry",
) = AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = {
        onRetry?.let { HashTextButton(textButton = TextButton(retryButtonText, ButtonStyle.Primary), onClick = it) }
    },
    dismissButton = { HashTextButton(textButton = TextButton(closeButtonText, ButtonStyle.Tertiary), onClick = onDismiss) },
    title = { TitleLargeText(text = title) },
    text = { BodyMediumText(text = message) },
)
