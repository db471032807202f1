/*
 * Routes carrying the text each issue-report dialog content shows.
 */
package com.galraria.oblato.features.reporting.navigation

import com.galraria.oblato.foundation.navigation.Route

data class IssueReportFailedDialog(val errorMessage: String) : Route

data class IssueReportSuccessDialog(val reportLink: String) : Route
