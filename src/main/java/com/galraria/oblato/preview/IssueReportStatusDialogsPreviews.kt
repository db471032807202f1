/*
 * Previews the issue report status dialog for each outcome: failure with a null error, failure
 * with the submission error, and completion with a default Assessment, with and without the link
 * button. All four pass openDialog as false and use empty callbacks.
 */
package com.galraria.oblato.preview

import androidx.compose.runtime.Composable

@ThemePreviews
@Composable
internal fun IssueReportFailedDialogPreview() = OblaToPreview {
    IssueReportStatusDialog(
        openDialog = false,
        openDialogStatus = AssessmentDialogStatus.Failed(null),
        setOpenDialog = { },
        openInBrowserActivity = { }
    )
}

@ThemePreviews
@Composable
internal fun IssueReportFailedDialogDefaultPreview() = OblaToPreview {
    IssueReportStatusDialog(
        openDialog = false,
        openDialogStatus = AssessmentDialogStatus.Failed(IssueReportingSubmissionErrorException),
        setOpenDialog = { },
        openInBrowserActivity = { }
    )
}
@ThemePreviews
@Composable
internal fun IssueReportSuccessDialogPreview() = OblaToPreview {
    IssueReportStatusDialog(
        openDialog = false,
        openDialogStatus = AssessmentDialogStatus.Completed(Assessment()),
        setOpenDialog = { },
        openInBrowserActivity = { }
    )
}

@ThemePreviews
@Composable
internal fun IssueReportSuccessDialogWithoutLinkPreview() = OblaToPreview {
    IssueReportStatusDialog(
        openDialog = false,
        openDialogStatus = AssessmentDialogStatus.Completed(Assessment()),
        setOpenDialog = { },
        openInBrowserActivity = { },
        showLinkButton = false,
    )
}
