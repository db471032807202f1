/*
 * Previews the two steps of the issue report form, title and then details. Both use fixed sample
 * values, empty register callbacks and the preview navigation actions.
 */
package com.galraria.oblato.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
internal fun ReportIssueTitleFormPreview() = OblaToPreview {
    IssueReportTitleForm(
        title = "App key pressing",
        issueTitleRegister = { },
        navigationActions = NavigationActions.preview()
    )
}

@Preview
@Composable
internal fun ReportIssueDetailsFormPreview() = OblaToPreview {
    // The details map mixes a single-line value, a two-line value and three empty values, so the
    // form shows both filled and blank groups.
    IssueReportDetailsForm(
        detailsGroups = mapOf(
            "Bundle Id" to "container_003_dce213aaed7ad914/com.example.app/Example_Debug.app",
            "Hard Coded Urls" to """
                    https://api.example/container_003_dce213aaed7ad914/com.example.app/b0008b366b27eb68a7321229e08315e4f4a274/002/unknown/hardcoded_urls/client_facing_urls.json
                    https://api.linkedin.com/v2/adAnalyticsV2,https://api.linkedin.com/oauth/v2/accessToken,https://api.linkedin.com/v2/adCampaignGroupsV2
                """.trimIndent(),
            "Local Storage" to "",
            "Api Keys" to "",
            "Session Cookies" to ""
        ),
        navigationActions = NavigationActions.preview(),
        passwordRegister = { },
        usernameRegister = { },
        reportDate = "Dec 20, 2024 11:05 AM",
    )
}
