/*
 * Internal IssueEvent that carries only a link string.
 */
package com.galraria.oblato.features.reporting

internal class ReportIssueResponse(
    val link: String
) : IssueEvent
