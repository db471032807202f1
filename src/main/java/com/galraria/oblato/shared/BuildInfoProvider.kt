/*
 * Declares the build facts that a report carries, and fills them on the desktop from BuildConfig.
 */
package com.galraria.oblato.shared

import com.galraria.oblato.BuildConfig

/**
 * What a report tells of the build it came from.
 */
interface BuildInfoProvider {
    val versionName: String
    val versionCode: String
    val buildType: String
    val packageName: String
    val buildTimestamp: String
    val gitBranch: String
    val gitCommitHash: String
}

/**
 * The build fields of BuildConfig; the version is the library jar's, "unknown" outside a jar.
 */
class DesktopBuildInfoProvider : BuildInfoProvider {
    /**
     * Read from the manifest of the jar that holds BuildConfig's package; with no such manifest
     * entry the value is "unknown".
     */
    override val versionName: String = BuildConfig::class.java.`package`?.implementationVersion ?: "unknown"
    /**
     * No separate number is available here, so the version code repeats the version name.
     */
    override val versionCode: String = versionName
    override val buildType: String = BuildConfig.BUILD_TYPE
    override val packageName: String = BuildConfig.LIBRARY_PACKAGE_NAME
    override val buildTimestamp: String = BuildConfig.BUILD_TIMESTAMP
    override val gitBranch: String = BuildConfig.GIT_BRANCH
    override val gitCommitHash: String = BuildConfig.GIT_COMMIT_HASH
}
