/*
 * Resolves the inputs for the contribution point repository from a Koin scope and passes them to
 * createCachedRepository, which wraps a web source in a persistent cache layer. Only the WebSocket
 * source, config helper and revisit web service are looked up by qualifier. Context,
 * TimeEventProvider and the time event source use the default bindings for their types.
 */
package com.privovio.authoritypocketorder.di.additionalinformation.tseotc

import android.content.Context
import com.privovio.authoritypocketorder.di.additionalinformation.Qualifier.PocketAdditionalInformation
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import com.privovio.data_additionalinformation.datasource.AdditionalInformationTimeEventDataSource
import com.privovio.data_additionalinformation.datasource.AdditionalInformationWebSocketDataSource
import com.privovio.data_additionalinformation.model.AdditionalInformationConfigHelper
import com.privovio.data_additionalinformation.model.timeevent.TimeEventProvider
import com.privovio.domain_additionalinformation.repository.AdditionalInformationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the contribution point repository.
 *
 * Backed by the Persistent data source using the cache database instance for the injected context.
 */
internal object ContributionPointRepositoryFactory {

    fun createRepository(scope: Scope, holder: ParametersHolder): AdditionalInformationRepository {
        // Resolution throws if no Context is defined in the container. This context is what
        // createCachedRepository uses to obtain the cache database.
        val context: Context = scope.get()
        val webSocketDataSource: AdditionalInformationWebSocketDataSource =
            scope.get(PocketAdditionalInformation.TW_WEB_SOCKET_DATASOURCE_QUALIFIER)
        val configHelper: AdditionalInformationConfigHelper =
            scope.get(PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER)
        val revisitWeb: AdditionalInformationRevisitWeb =
            scope.get(PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER)
        // Needed here, unlike in the hybrid and web-only factories, because the persistent wrapper
        // takes a TimeEventProvider.
        val timeEventProvider: TimeEventProvider = scope.get()
        val timeEventDataSource: AdditionalInformationTimeEventDataSource = scope.get()
        return createCachedRepository(
            context = context,
            webSocketDataSource = webSocketDataSource,
            configHelper = configHelper,
            additionalInformationRevisitWeb = revisitWeb,
            timeEventProvider = timeEventProvider,
            timeEventDataSource = timeEventDataSource
        )
    }
}
