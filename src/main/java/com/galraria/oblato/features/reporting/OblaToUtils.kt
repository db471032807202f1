/*
 * Turns a reported issue into a list of "add" operations, one per work-item field path, for a
 * DevOps-style request. Only bug issues produce operations; any other kind yields an empty list.
 * Priority and severity strings are translated by the two mapping functions. The repro-steps and
 * system-info fields are HTML fragments, and the system info is assembled from the device and
 * build providers.
 */
package com.galraria.oblato.features.reporting

import com.galraria.oblato.network.Operation
import com.galraria.oblato.shared.BuildInfoProvider
import com.galraria.oblato.shared.DeviceInfoProvider
import com.galraria.oblato.utils.toReadableSize

/**
 * Builds an HTML fragment with one div per property: a bold DeviceInfo heading and its values, two
 * line breaks, then a bold BuildInfo heading and its values. Storage and RAM are passed through
 * toReadableSize, while every other value is interpolated as it is.
 */
fun buildSystemInfo(
    deviceInfoProvider: DeviceInfoProvider,
    buildInfoProvider: BuildInfoProvider
): String {
    val deviceInfo = StringBuilder()
    deviceInfo.append(
        "<div><b>DeviceInfo:</b></div>" +
                "<div>Device ID: ${deviceInfoProvider.deviceId}</div>" +
                "<div>Device Name: ${deviceInfoProvider.deviceName}</div>" +
                "<div>Device Model: ${deviceInfoProvider.deviceModel}</div>" +
                "<div>Device Manufacturer: ${deviceInfoProvider.deviceManufacturer}</div>" +
                "<div>API Level: ${deviceInfoProvider.APILevel}</div>" +
                "<div>OS Version: ${deviceInfoProvider.OSVersion}</div>" +
                "<div>Available Storage: ${deviceInfoProvider.availableStorage.toReadableSize()}</div>" +
                "<div>Total RAM: ${deviceInfoProvider.totalRAM.toReadableSize()}</div>" +
                "<div>Screen Resolution: ${deviceInfoProvider.screenResolution}</div>" +
                "<br/><br/>"
    )

    // The build section follows the device section's trailing breaks and ends without a break of
    // its own.
    deviceInfo.append(
        "<div><b>BuildInfo:</b></div>" +
                "<div>Version Name: ${buildInfoProvider.versionName}</div>" +
                "<div>Version Code: ${buildInfoProvider.versionCode}</div>" +
                "<div>Build Type: ${buildInfoProvider.buildType}</div>" +
                "<div>Package Name: ${buildInfoProvider.packageName}</div>" +
                "<div>Build Timestamp: ${buildInfoProvider.buildTimestamp}</div>" +
                "<div>Git Branch: ${buildInfoProvider.gitBranch}</div>" +
                "<div>Git Commit Hash: ${buildInfoProvider.gitCommitHash}</div>"
    )
    return deviceInfo.toString()
}

/**
 * Bugs produce six fixed operations, plus a seventh for tags when there are any.
 */
fun mapIssueReportToDevOpsRequest(
    issue: Issue,
    buildInfoProvider: BuildInfoProvider,
    deviceInfoProvider: DeviceInfoProvider
): List<Operation> {
    val request: MutableList<Operation> = mutableListOf()
    when (issue) {
        is Issue.Bug -> {
            // Title example: versionName "1.2", path "Home" and description "Crash" give "Android
            // - Demoapp / 1.2 / Home / Crash". Repro steps ["Open", "Tap"] give
            // "<div>Open</div><br/><div>Tap</div>", and an empty list gives an empty string.
            val operations = listOf(
                Operation(
                    op = "add",
                    path = "/fields/System.Title",
                    value = "Android - Demoapp / ${
                        buildInfoProvider.versionName
                    } / ${issue.path} / ${issue.description}"
                ),
                Operation(
                    op = "add",
                    path = "/fields/Microsoft.VSTS.Build.FoundIn",
                    value = buildInfoProvider.versionName
                ),
                Operation(
                    op = "add",
                    path = "/fields/Microsoft.VSTS.Common.Priority",
                    value = mapLocalPriorityToDevOpsPriority(issue.priority)
                ),
                Operation(
                    op = "add",
                    path = "/fields/Microsoft.VSTS.Common.Severity",
                    value = mapLocalSeverityToDevOpsSeverity(issue.severity)
                ),
                Operation(
                    op = "add",
                    path = "/fields/Microsoft.VSTS.TCM.ReproSteps",
                    value = issue.stepsToReproduce.joinToString(
                        separator = "<br/>",
                        transform = { "<div>$it</div>" })
                ),
                Operation(
                    op = "add",
                    path = "/fields/Microsoft.VSTS.TCM.SystemInfo",
                    value = buildSystemInfo(deviceInfoProvider, buildInfoProvider)
                )
            )

            request.addAll(operations)

            // The tags field is added last and only when tags exist; for example ["ui", "login"]
            // becomes "ui; login".
            if (issue.tags.isNotEmpty()) {
                request.add(
                    Operation(
                        op = "add",
                        path = "/fields/System.Tags",
                        value = issue.tags.joinToString(separator = "; ")
                    )
                )
            }
        }

        else -> {

        }
    }
    // For any issue that is not Issue.Bug, nothing was added, so the list is empty.
    return request
}

/**
 * Matching is exact and case-sensitive, so "high" or any unlisted value maps to "Unknown" instead
 * of a number.
 */
fun mapLocalPriorityToDevOpsPriority(priority: String): String {
    return when (priority) {
        "Urgent" -> "1"
        "High" -> "2"
        "Medium" -> "3"
        "Low" -> "4"
        else -> {
            "Unknown"
        }
    }
}

/**
 * Matches against the Severity constants, for example "High" gives "2 - High". Any other string,
 * including a differently cased one, gives "Unknown".
 */
fun mapLocalSeverityToDevOpsSeverity(severity: String): String {
    return when (severity) {
        Severity.CRITICAL -> "1 - Critical"
        Severity.HIGH -> "2 - High"
        Severity.MEDIUM -> "3 - Medium"
        Severity.LOW -> "4 - Low"
        else -> {
            "Unknown"
        }
    }
}
