/*
 * Builds the price statistics repository from the qualified TW WebSocket source, config helper and
 * revisit web service plus the default time event source. It hands them to
 * createWebPriceStatisticsRepository, whose data source is the web source alone.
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
 * Factory for the price statistics repository.
 *
 * Backed by the Web data source only.
 */
internal object PriceStatisticsRepositoryFactory {

    /**
     * Invoked by the price statistics single definition. The instance it returns is reused for
     * that qualifier from then on.
     */
    fun createRepository(scope: Scope, holder: ParametersHolder): AdditionalInformationRepository {
        val webSocketDataSource: AdditionalInformationWebSocketDataSource =
            scope.get(PocketAdditionalInformation.TW_WEB_SOCKET_DATASOURCE_QUALIFIER)
        val configHelper: AdditionalInformationConfigHelper =
            scope.get(PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER)
        val revisitWeb: AdditionalInformationRevisitWeb =
            scope.get(PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER)
        // The unqualified lookup picks the default time event source binding, shared with every
        // other factory here.
        val timeEventDataSource: AdditionalInformationTimeEventDataSource = scope.get()
        return createWebPriceStatisticsRepository(
            webSocketDataSource = webSocketDataSource,
            configHelper = configHelper,
            additionalInformationRevisitWeb = revisitWeb,
            timeEventDataSource = timeEventDataSource
        )
    }
}
