package com.galraria.oblato.features.networktrace

/**
 * A request head line as NetworkLoggingInterceptor writes it, e.g. "--> POST https://host/path (12-byte body)";
 * its "--> END POST" line is not one.
 */
val httpLogTraceRequestHeadLineRegex = Regex("""--> (?!END )[A-Z]+ \S+.*""")

/**
 * The line that ends a logged exchange: "<-- END HTTP" with an optional note after it.
 */
val httpLogTraceEndLineRegex = Regex("""<-- END HTTP.*""")
