/*
 * Class whose only behaviour is printing an initialization message when constructed.
 */
package com.galraria.oblato.features.reporting

public class OblaToIssueReportingConfig {
    init {
        println("OblaToIssueReportingConfig: Initialized")
    }
}
