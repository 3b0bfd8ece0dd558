/*
 * Builds the I-Signal repository. It resolves the TW WebSocket source, the TW config helper and
 * the pocket-order revisit web service by qualifier, plus the default time event source. It then
 * calls createHybridSignalRepository to join the WebSocket and web sources.
 */
package com.privovio.authoritypocketorder.di.additionalinformation.tseotc

import com.privovio.authoritypocketorder.di.additionalinformation.Qualifier.PocketAdditionalInformation
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import com.privovio.data_additionalinformation.datasource.AdditionalInformationTimeEventDataSource
import com.privovio.data_additionalinformation.datasource.AdditionalInformationWebSocketDataSource
import com.privovio.data_additionalinformation.model.AdditionalInformationConfigHelper
import com.privovio.domain_additionalinformation.repository.AdditionalInformationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the I-Signal repository.
 *
 * Backed by a Hybrid data source combining the WebSocket and Web data sources.
 */
internal object ISignalRepositoryFactory {

    /**
     * Each get throws if its definition is missing. The failure therefore appears when the
     * I-Signal singleton is first requested, not when the module is loaded.
     */
    fun createRepository(scope: Scope, holder: ParametersHolder): AdditionalInformationRepository {
        val webSocketDataSource: AdditionalInformationWebSocketDataSource =
            scope.get(PocketAdditionalInformation.TW_WEB_SOCKET_DATASOURCE_QUALIFIER)
        val configHelper: AdditionalInformationConfigHelper =
            scope.get(PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER)
        val revisitWeb: AdditionalInformationRevisitWeb =
            scope.get(PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER)
        // Unqualified, so the single default AdditionalInformationTimeEventDataSource binding is
        // used, the same one every factory here receives.
        val timeEventDataSource: AdditionalInformationTimeEventDataSource = scope.get()
        return createHybridSignalRepository(
            webSocketDataSource = webSocketDataSource,
            configHelper = configHelper,
            additionalInformationRevisitWeb = revisitWeb,
            timeEventDataSource = timeEventDataSource
        )
    }
}
