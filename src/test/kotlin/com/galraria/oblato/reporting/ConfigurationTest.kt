/*
 * Checks the library's configuration and Koin setup. One test parses OblaToConfiguration from a
 * settings JSON; the other starts a Koin context with sharedModule alone and resolves the
 * library's providers, API and issue-reporting config from it. stopKoin after each test lets the
 * next test start a fresh global context.
 */
package com.galraria.oblato.reporting

import com.galraria.oblato.config.OblaToIssueReportingConfig
import com.galraria.oblato.di.sharedModule
import com.galraria.oblato.features.common.FileCompressor
import com.galraria.oblato.features.reporting.AttachmentProvider
import com.galraria.oblato.features.reporting.LogTraceFileManager
import com.galraria.oblato.network.OblaToApi
import com.galraria.oblato.network.OblaToConfiguration
import com.galraria.oblato.shared.BuildInfoProvider
import com.galraria.oblato.shared.DeviceInfoProvider
import com.galraria.oblato.shared.PathProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class ConfigurationTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun fromJsonReadsTheServerSettings() {
        val config = OblaToConfiguration.fromJson(
            """{"baseUrl":"http://server:8080","project":"Demo","projectId":"p1","comment":"skipped"}"""
        )
        assertEquals(listOf("http://server:8080", "Demo", "p1"), listOf(config.baseUrl, config.project, config.projectId))
        assertEquals("http://server:8080/p1", config.apiUrl)
    }

    @Test
    fun theLibraryStartsWithItsOwnModules() {
        // Only sharedModule is loaded, so every lookup below must be satisfied by that module's
        // own definitions.
        val koin = startKoin { modules(sharedModule) }.koin
        listOf(
            PathProvider::class, DeviceInfoProvider::class, BuildInfoProvider::class, FileCompressor::class,
            LogTraceFileManager::class, AttachmentProvider::class, OblaToApi::class
        ).forEach { assertNotNull(koin.get<Any>(it)) }
        val config = koin.get<OblaToIssueReportingConfig>()
        assertNotNull(config.dataSource)
        assertNotNull(config.issuesRepository)
        // Under test, the build info this module provides reports the build type debug.
        assertEquals("debug", koin.get<BuildInfoProvider>().buildType)
    }
}
