package com.galraria.oblato.config

import com.galraria.oblato.datasource.OblaToDataSource
import com.galraria.oblato.datasource.OblaToDataSourceImpl
import com.galraria.oblato.features.reporting.AttachmentProvider
import com.galraria.oblato.features.reporting.IssuesRepository
import com.galraria.oblato.features.reporting.OblaToIssuesRepositoryImpl
import com.galraria.oblato.foundation.events.EventBus
import com.galraria.oblato.network.OblaToApi
import com.galraria.oblato.shared.BuildInfoProvider
import com.galraria.oblato.shared.DeviceInfoProvider

/**
 * Configuration for the OblaTo issue reporting infrastructure.
 * 
 * This configurator handles the setup of all issue reporting related dependencies
 * including data sources and repositories.
 * 
 * Process flow:
 * 1. Creates data source with network API integration
 * 2. Creates repository with dependency injection
 * 3. Cleanup and teardown
 */
public class OblaToIssueReportingConfig(
    private val eventBus: EventBus,
    private val oblaToApi: OblaToApi,
    private val attachmentProvider: AttachmentProvider,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val buildInfoProvider: BuildInfoProvider
) {
    
    /**
     * Reading this before initialize() throws UninitializedPropertyAccessException.
     */
    public lateinit var dataSource: OblaToDataSource
        private set

    /**
     * Built from dataSource, so it must be assigned after it, as initialize() does.
     */
    public lateinit var issuesRepository: IssuesRepository
        private set

    /**
     * Initializes the issue reporting infrastructure.
     */
    public fun initialize() {
        // Calling initialize() again replaces both dataSource and issuesRepository with new
        // instances sharing the same eventBus.
        println("OblaToIssueReportingConfig: Initializing issue reporting infrastructure...")
        
        // Step 1: Create data source with dependencies
        dataSource = OblaToDataSourceImpl(
            api = oblaToApi,
            eventBus = eventBus
        )

        // Step 2: Create Repository
        issuesRepository = OblaToIssuesRepositoryImpl(
            eventBus = eventBus,
            dataSource = dataSource,
            oblaToApi = oblaToApi,
            attachmentProvider = attachmentProvider,
            deviceInfoProvider = deviceInfoProvider,
            buildInfoProvider = buildInfoProvider
        )
        
        println("OblaToIssueReportingConfig: Issue reporting infrastructure initialized successfully")
    }

    /**
     * Only logs; dataSource and issuesRepository stay assigned and usable after this call.
     */
    public fun shutdown() {
        println("OblaToIssueReportingConfig: Shutting down issue reporting infrastructure...")
        
        println("OblaToIssueReportingConfig: Issue reporting infrastructure shut down")
    }
}
