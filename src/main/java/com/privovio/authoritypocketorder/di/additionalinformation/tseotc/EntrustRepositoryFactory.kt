/*
 * Builds the entrust repository from the qualified TW WebSocket source, config helper and revisit
 * web service plus the default time event source. It hands them to createHybridChipRepository,
 * whose graph is the same hybrid WebSocket-plus-web wiring as the other hybrid builders.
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
 * Factory for the entrust repository.
 *
 * Backed by a Hybrid data source combining the WebSocket and Web data sources.
 */
internal object EntrustRepositoryFactory {

    /**
     * Invoked once by the entrust single definition. The result is reused for every later request
     * under that qualifier.
     */
    fun createRepository(scope: Scope, holder: ParametersHolder): AdditionalInformationRepository {
        val webSocketDataSource: AdditionalInformationWebSocketDataSource =
            scope.get(PocketAdditionalInformation.TW_WEB_SOCKET_DATASOURCE_QUALIFIER)
        val configHelper: AdditionalInformationConfigHelper =
            scope.get(PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER)
        val revisitWeb: AdditionalInformationRevisitWeb =
            scope.get(PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER)
        val timeEventDataSource: AdditionalInformationTimeEventDataSource = scope.get()
        // Goes by the code: this call builds a hybrid repository with a fresh web source and the
        // shared WebSocket source.
        return createHybridChipRepository(
            webSocketDataSource = webSocketDataSource,
            configHelper = configHelper,
            additionalInformationRevisitWeb = revisitWeb,
            timeEventDataSource = timeEventDataSource
        )
    }
}
