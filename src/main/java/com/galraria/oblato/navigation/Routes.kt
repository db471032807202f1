/*
 * Destinations the navigation host can show; objects are screens without arguments, and data
 * classes carry what their screen needs.
 */
package com.galraria.oblato.navigation

import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.models.HashHttpResponse
import com.galraria.oblato.foundation.navigation.Route
import com.galraria.oblato.foundation.pages.PageArgs
import com.galraria.oblato.registry.STEPPER_REPORT_ISSUE

data object Home : Route

/**
 * By default it opens the issue-report stepper with no page arguments.
 */
data class ReportIssueRoute(
    val stepperId: String = STEPPER_REPORT_ISSUE,
    val stepperArgs: PageArgs? = null,
) : Route

data class RequestAPIHaltRoute(val request: HashHttpRequest) : Route

data class ResponseAPIHaltRoute(val response: HashHttpResponse) : Route

data object DebugMenuRoute : Route

data object SettingsRoute : Route
