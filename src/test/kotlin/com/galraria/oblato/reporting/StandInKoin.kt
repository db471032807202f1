package com.galraria.oblato.reporting

import com.galraria.oblato.di.sharedModule
import com.galraria.oblato.network.OblaToConfiguration
import com.galraria.oblato.shared.PathProvider
import org.junit.After
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import stubs.WorkItemServer
import java.io.File
import java.net.InetAddress

/**
 * Starts the stand-in work-item server on a free loopback port and the library's Koin modules,
 * pointed at it by a settings JSON, with the base path in a temporary folder.
 */
abstract class StandInKoin {
    @get:Rule
    val tmp = TemporaryFolder()
    lateinit var server: WorkItemServer
    lateinit var koin: Koin

    fun start(projectId: String = "demo") {
        server = WorkItemServer(setOf("demo")).start()
        val host = InetAddress.getLoopbackAddress().hostAddress
        // projectId changes only the path the library calls. The server still serves only demo, so
        // any other id gets a 404 on every call.
        val json = """{"baseUrl":"http://$host:${server.port}","project":"Demo","projectId":"$projectId"}"""
        koin = startKoin {
            // Koin by default lets a later module override an earlier one, so these two
            // definitions take the place of any that sharedModule provides.
            modules(sharedModule, module {
                single<OblaToConfiguration> { OblaToConfiguration.fromJson(json) }
                single<PathProvider> { object : PathProvider { override val appBasePath = tmp.root.path } }
            })
        }.koin
    }

    /**
     * Creates the parent folders but not the file itself.
     */
    fun traceFile(name: String) = File(tmp.root, name).apply { parentFile.mkdirs() }

    @After
    fun stop() {
        stopKoin()
        // The isInitialized check covers tests that never called start, and runCatching ignores
        // any error from stopping a server the test has already stopped.
        if (::server.isInitialized) runCatching { server.stop() }
    }
}
