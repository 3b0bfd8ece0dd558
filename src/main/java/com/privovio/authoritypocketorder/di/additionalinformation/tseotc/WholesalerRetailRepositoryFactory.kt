/*
 * Builds the wholesaler retail repository by resolving the qualified TW WebSocket source, config
 * helper and revisit web service plus the default time event source. It then calls
 * createWebWholesalerRetailRepository, which uses a web-only data source.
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
 * Factory for the wholesaler retail repository.
 *
 * Backed by the Web data source only.
 */
internal object WholesalerRetailRepositoryFactory {

    /**
     * Runs on first resolution of the wholesaler retail qualifier. Any missing definition among
     * the four lookups makes that resolution throw.
     */
    fun createRepository(scope: Scope, holder: ParametersHolder): AdditionalInformationRepository {
        val webSocketDataSource: AdditionalInformationWebSocketDataSource =
            scope.get(PocketAdditionalInformation.TW_WEB_SOCKET_DATASOURCE_QUALIFIER)
        val configHelper: AdditionalInformationConfigHelper =
            scope.get(PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER)
        // The pocket-order revisit web service is the one the web data source reads through.
        val revisitWeb: AdditionalInformationRevisitWeb =
            scope.get(PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER)
        val timeEventDataSource: AdditionalInformationTimeEventDataSource = scope.get()
        return createWebWholesalerRetailRepository(
            webSocketDataSource = webSocketDataSource,
            configHelper = configHelper,
            additionalInformationRevisitWeb = revisitWeb,
            timeEventDataSource = timeEventDataSource
        )
    }
}
