/*
 * Builds the candle stick repository by resolving the qualified TW WebSocket source, config helper
 * and revisit web service plus the default time event source. It then calls createWebRepository,
 * which uses the web source alone.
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
 * Factory for the candle stick repository.
 *
 * Backed by the Web data source only.
 */
internal object CandleStickRepositoryFactory {

    /**
     * Executed by the candle stick single definition on first resolution. The result is cached and
     * reused.
     */
    fun createRepository(scope: Scope, holder: ParametersHolder): AdditionalInformationRepository {
        val webSocketDataSource: AdditionalInformationWebSocketDataSource =
            scope.get(PocketAdditionalInformation.TW_WEB_SOCKET_DATASOURCE_QUALIFIER)
        val configHelper: AdditionalInformationConfigHelper =
            scope.get(PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER)
        val revisitWeb: AdditionalInformationRevisitWeb =
            scope.get(PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER)
        val timeEventDataSource: AdditionalInformationTimeEventDataSource = scope.get()
        // Web-only builder. The WebSocket source is still resolved because the repository
        // constructor takes it.
        return createWebRepository(
            webSocketDataSource = webSocketDataSource,
            configHelper = configHelper,
            additionalInformationRevisitWeb = revisitWeb,
            timeEventDataSource = timeEventDataSource
        )
    }
}
