/*
 * Exposes static entry points on a companion object that fetch their collaborators from the global
 * Koin container. The error methods write a stack trace to a timestamped file. The factory methods
 * build HTTP interceptors. The event bus is resolved once, on first use, and then reused. Every
 * other dependency is looked up again on each call, so Koin must be started before any method
 * except initialize runs.
 */
package com.galraria.oblato

import com.galraria.oblato.features.common.HttpFileLogger
import com.galraria.oblato.features.halt.OblaToApiHaltInterceptor
import com.galraria.oblato.extensions.appendText
import com.galraria.oblato.features.interceptor.ApiHaltInterceptor
import com.galraria.oblato.features.reporting.LogTraceFileManager
import com.galraria.oblato.features.reporting.NetworkLoggingInterceptor
import com.galraria.oblato.foundation.core.DateTimeProvider
import com.galraria.oblato.foundation.events.EventBus
import com.galraria.oblato.shared.PathProvider
import kotlinx.io.files.Path
import org.koin.mp.KoinPlatform

public class OblaTo {
    public companion object {
        /**
         * Looked up lazily, so it is not touched until the first halt interceptor is requested,
         * and every later interceptor shares it.
         */
        private val eventBus: EventBus by lazy { KoinPlatform.getKoin().get<EventBus>() }

        /**
         * Does nothing, so calling it neither starts Koin nor resolves any dependency.
         */
        public fun initialize() {
            // No-op.
        }

        /**
         * Records the stack trace as a trace file, which the next issue report attaches.
         */
        public fun raiseException(exception: Throwable) {
            recordStackTrace("exception", exception)
        }

        public fun raiseCrash(exception: Throwable) {
            // Same path as raiseException, but the file name carries "crash" instead of
            // "exception".
            recordStackTrace("crash", exception)
        }

        /**
         * The name joins kind and current millis: "crash" at 1700000000000 gives
         * stacktrace/crash_1700000000000.txt. Two same-kind calls in one millisecond append to one
         * file, and a null file drops the trace silently.
         */
        private fun recordStackTrace(kind: String, exception: Throwable) {
            val timestamp = KoinPlatform.getKoin().get<DateTimeProvider>().getCurrentTimeMillis()
            KoinPlatform.getKoin().get<LogTraceFileManager>()
                .getLogTraceFile("stacktrace/${kind}_$timestamp.txt")
                ?.appendText(exception.stackTraceToString())
        }

        public fun apiHaltInterceptor(): ApiHaltInterceptor {
            return OblaToApiHaltInterceptor(eventBus)
        }

        public fun networkLoggingInterceptor(): NetworkLoggingInterceptor {
            val dateTimeProvider = KoinPlatform.getKoin().get<DateTimeProvider>()
            // The provider ignores both url and timestamp, so every request logs to
            // basePath/debug/network_logs.txt, with the base path fetched from Koin each time the
            // provider runs.
            val httpLogger = HttpFileLogger(
                loggingFileProvider = { url: String, timestamp: Long ->
                    val basePath = KoinPlatform.getKoin().get<PathProvider>().appBasePath
                    Path(basePath, "debug", "network_logs.txt")
                },
                dateTimeProvider = dateTimeProvider
            )

            // Each call builds a fresh logger and interceptor, and none of them is cached.
            return NetworkLoggingInterceptor(logger = httpLogger)
        }
    }
}
