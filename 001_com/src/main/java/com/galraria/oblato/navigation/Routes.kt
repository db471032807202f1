package com.galraria.oblato.navigation

import com.galraria.oblato.features.models.HashHttpRequest
import com.galraria.oblato.features.models.HashHttpResponse
import com.galraria.oblato.foundation.navigation.Route
import com.galraria.oblato.foundation.pages.PageArgs
import com.galraria.oblato.registry.STEPPER_REPORT_ISSUE

data object Home : Route

data class ReportIssueRoute(
    val stepperId: String = STEPPER_REPORT_ISSUE,
    val stepperArgs: PageArgs? = null,
) : Route

data class RequestAPIHaltRoute(val request: HashHttpRequest) : Route

data class ResponseAPIHaltRoute(val response: HashHttpResponse) : Route

data object DebugMenuRoute : Route

data object SettingsRoute : Route

/**
 * What each destination of OblaToNaviHost draws: the lambdas of [OblaToNaviHostDestinations].
 */
internal val HomeScreen = OblaToNaviHostDestinations.lambda_1
internal val ReportIssueScreen = OblaToNaviHostDestinations.lambda_2
internal val RequestAPIHaltDialog = OblaToNaviHostDestinations.lambda_3
internal val ResponseAPIHaltDialog = OblaToNaviHostDestinations.lambda_4
internal val DebugMenuSheet = OblaToNaviHostDestinations.lambda_5
internal val SettingsDialog = OblaToNaviHostDestinations.lambda_6
