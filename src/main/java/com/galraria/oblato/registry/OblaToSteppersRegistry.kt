package com.galraria.oblato.registry

import com.galraria.oblato.foundation.pages.Page

/**
 * The stepper that reports an issue: a title, then the details.
 */
const val STEPPER_REPORT_ISSUE = "report_issue_stepper"

/**
 * The library's steppers by id; each call builds fresh steps.
 */
val OblaToSteppers: Map<String, () -> List<Page>> = mapOf(
    STEPPER_REPORT_ISSUE to { listOf(ReportIssueTitleForm, ReportIssueDetailsForm) },
)
