/*
 * Renders NetworkErrorDialog in a set of preview composables, each wrapped in OblaToPreview and
 * tagged with ThemePreviews so it appears in both light and dark mode. The variants differ only in
 * the title, message and button labels passed in, plus one that passes null for onRetry. Every
 * onDismiss and onRetry callback is an empty lambda, and none of these functions hold state.
 */
package com.galraria.oblato.preview

import androidx.compose.runtime.Composable

/**
 * Preview for NetworkErrorDialog with default settings
 */
@ThemePreviews
@Composable
fun NetworkErrorDialogPreview() {
    OblaToPreview {
        // Only title and message are given here, so the close and retry labels are whatever
        // NetworkErrorDialog uses by default.
        NetworkErrorDialog(
            onDismiss = {},
            onRetry = {},
            title = "Network Error!",
            message = "Oops! Unable to complete your request\nPlease check your connection\nand try again."
        )
    }
}

/**
 * Preview for NetworkErrorDialog with custom message
 */
@ThemePreviews
@Composable
fun NetworkErrorDialogCustomMessagePreview() {
    OblaToPreview {
        NetworkErrorDialog(
            onDismiss = {},
            onRetry = {},
            title = "Connection Failed",
            message = "We were unable to connect to our servers.",
            closeButtonText = "Dismiss",
            retryButtonText = "Try Again"
        )
    }
}

/**
 * Preview for NetworkErrorDialog with a timeout message
 */
@ThemePreviews
@Composable
fun NetworkTimeoutDialogPreview() {
    OblaToPreview {
        // The \n in the message forces explicit line breaks, so the preview shows how a multi-line
        // message is laid out in the dialog.
        NetworkErrorDialog(
            onDismiss = {},
            onRetry = {},
            title = "Operation Timed Out",
            message = "The request exceeded the time limit.\nThis could be due to a slow connection.",
            closeButtonText = "Cancel",
            retryButtonText = "Retry"
        )
    }
}

@ThemePreviews
@Composable
fun ServerUnreachableDialogPreview() {
    OblaToPreview {
        // Built like the other custom variants and differing only in its texts; each variant is
        // there to view a different wording in both themes.
        NetworkErrorDialog(
            onDismiss = {},
            onRetry = {},
            title = "Server Error",
            message = "We're having trouble connecting to our servers.\nPlease try again in a few minutes.",
            closeButtonText = "Close",
            retryButtonText = "Try Again"
        )
    }
}

@ThemePreviews
@Composable
fun NoInternetDialogPreview() {
    OblaToPreview {
        NetworkErrorDialog(
            onDismiss = {},
            onRetry = {},
            title = "No Internet Connection",
            message = "Please check your connection and try again.",
            closeButtonText = "Less",
            retryButtonText = "Retry"
        )
    }
}

/**
 * Preview for NetworkErrorDialog without retry button
 */
@ThemePreviews
@Composable
fun NetworkErrorDialogWithoutRetryPreview() {
    OblaToPreview {
        // Title and message match the default preview above, so the only difference between the
        // two is the null onRetry and they can be compared side by side.
        NetworkErrorDialog(
            onDismiss = {},
            onRetry = null,
            title = "Network Error!",
            message = "Oops! Unable to complete your request\nPlease check your connection\nand try again."
        )
    }
}
