/*
 * Internal IssueEvent that carries a single Issue to be reported.
 */
package com.galraria.oblato.features.reporting

internal class ReportIssueRequest(
    val issue: Issue
) : IssueEvent
