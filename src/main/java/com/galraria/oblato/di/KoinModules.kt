/*
 * Builds the Koin module that wires the shared application graph: an event bus, navigation, a JSON
 * HTTP client, desktop platform providers and the issue-reporting stack. The configuration's
 * apiUrl flows into Ktorfit and then into the API. The path provider's base path flows into the
 * trace-file manager and the zip attachment provider. Most bindings are lazy singletons; the time
 * provider is a factory, and the issue-reporting config is built eagerly when Koin starts.
 */
package com.galraria.oblato.di

import com.galraria.oblato.config.OblaToIssueReportingConfig
import com.galraria.oblato.features.common.FileCompressor
import com.galraria.oblato.features.common.PathFilter
import com.galraria.oblato.features.common.ZipFileCompressor
import com.galraria.oblato.features.reporting.AttachmentProvider
import com.galraria.oblato.features.reporting.LogTraceFileManager
import com.galraria.oblato.features.reporting.LogTraceFileManagerImpl
import com.galraria.oblato.features.reporting.ZipAttachmentProvider
import com.galraria.oblato.foundation.core.DateTimeProvider
import com.galraria.oblato.foundation.core.SystemTimeProvider
import com.galraria.oblato.foundation.events.EventBus
import com.galraria.oblato.foundation.events.EventBusImpl
import com.galraria.oblato.foundation.navigation.NaviController
import com.galraria.oblato.network.ApiException
import com.galraria.oblato.network.OblaToApi
import com.galraria.oblato.network.OblaToConfiguration
import com.galraria.oblato.network._OblaToApiImpl
import com.galraria.oblato.shared.BuildInfoProvider
import com.galraria.oblato.shared.DesktopBuildInfoProvider
import com.galraria.oblato.shared.DesktopDeviceInfoProvider
import com.galraria.oblato.shared.DesktopPathProvider
import com.galraria.oblato.shared.DeviceInfoProvider
import com.galraria.oblato.shared.PathProvider
import de.jensklingenberg.ktorfit.Ktorfit
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.io.files.Path
import kotlinx.serialization.json.Json
import org.koin.dsl.module

val sharedModule = module {
    single<EventBus> { EventBusImpl(1) }
    single<NaviController> { NaviController() }
    // init HttpClient
    single<HttpClient> {
        HttpClient {
            install(ContentNegotiation) {
                json(
                    Json {
                        // Lenient parsing and ignoring unknown keys let responses with extra
                        // fields or loose JSON decode instead of failing; prettyPrint only shapes
                        // encoded request bodies.
                        prettyPrint = true
                        isLenient = true
                        ignoreUnknownKeys = true
                    },
                )
            }
            install(Logging) {
                logger =
                    object : Logger {
                        override fun log(message: String) {
                            // Every log line goes to standard output with a prefix; INFO level
                            // logs request and response lines without headers or bodies.
                            println("HTTP Client: $message")
                        }
                    }
                level = LogLevel.INFO // or LogLevel.BODY, LogLevel.HEADERS, etc.
            }
            // An error status becomes an ApiException, which the data source maps to a DataError.
            HttpResponseValidator {
                // Runs for every response, so any status outside the 2xx range throws with its
                // code and body text before a caller tries to deserialize it.
                validateResponse { response ->
                    if (!response.status.isSuccess()) throw ApiException(response.status.value, response.bodyAsText())
                }
            }
        }
    }

    // A factory binding, so each lookup gets a new SystemTimeProvider.
    factory<DateTimeProvider> { SystemTimeProvider() }

    // A host points the library at its server by overriding this in a module loaded after this one.
    single<OblaToConfiguration> { OblaToConfiguration.mockConfig }

    single<PathProvider> { DesktopPathProvider() }
    single<DeviceInfoProvider> { DesktopDeviceInfoProvider() }
    single<BuildInfoProvider> { DesktopBuildInfoProvider() }
    single<FileCompressor> { ZipFileCompressor() }

    single<Ktorfit> {
        Ktorfit.Builder()
            .httpClient(get<HttpClient>())
            .baseUrl("${get<OblaToConfiguration>().apiUrl}/")
            .build()
    }

    single<OblaToApi> {
        // create binds the implementation to the shared client and the base URL above.
        get<Ktorfit>().create(_OblaToApiImpl())
    }

    single<LogTraceFileManager> {
        // Trace files are kept directly under the application's base path.
        LogTraceFileManagerImpl(rootDir = Path(get<PathProvider>().appBasePath))
    }

    single<AttachmentProvider> {
        // Zipped attachments are written to a temp folder beside the trace files.
        val tempPath = Path(get<PathProvider>().appBasePath, "temp")
        ZipAttachmentProvider(
            outputDirPath = tempPath,
            networkTraceFilesFilter =
                object : PathFilter {
                    // Accepts every path, so all network trace files go into the attachment.
                    override fun accept(path: Path): Boolean = true
                },
            traceFilesManager = get<LogTraceFileManager>(),
            fileCompressor = get<FileCompressor>(),
        )
    }

    // createdAtStart makes Koin build this at startup, resolving the API, HTTP client and
    // attachment chain then; as a singleton, initialize() runs once per Koin instance.
    single<OblaToIssueReportingConfig>(createdAtStart = true) {
        OblaToIssueReportingConfig(
            eventBus = get<EventBus>(),
            oblaToApi = get<OblaToApi>(),
            attachmentProvider = get<AttachmentProvider>(),
            deviceInfoProvider = get<DeviceInfoProvider>(),
            buildInfoProvider = get<BuildInfoProvider>(),
        ).apply { initialize() }
    }
}
