/*
 * Builds the commodity repository from seven scope lookups and passes them to
 * createPersistentRepository. The result is a persistent cache wrapper around a web source. Three
 * inputs are qualified TW definitions. TimeEventProvider, the time event source, CacheDatabase and
 * Context come from default bindings, so all of them must be defined before the commodity
 * qualifier is resolved.
 */
package com.privovio.authoritypocketorder.di.additionalinformation.tseotc

import android.content.Context
import com.privovio.authoritypocketorder.di.additionalinformation.Qualifier.PocketAdditionalInformation
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import com.privovio.data_additionalinformation.datasource.AdditionalInformationTimeEventDataSource
import com.privovio.data_additionalinformation.datasource.AdditionalInformationWebSocketDataSource
import com.privovio.data_additionalinformation.model.AdditionalInformationConfigHelper
import com.privovio.data_additionalinformation.model.storage.room.CacheDatabase
import com.privovio.data_additionalinformation.model.timeevent.TimeEventProvider
import com.privovio.domain_additionalinformation.repository.AdditionalInformationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the commodity repository.
 *
 * Backed by the Persistent data source using the injected cache database.
 */
internal object CommodityRepositoryFactory {

    fun createRepository(scope: Scope, holder: ParametersHolder): AdditionalInformationRepository {
        val webSocketDataSource: AdditionalInformationWebSocketDataSource =
            scope.get(PocketAdditionalInformation.TW_WEB_SOCKET_DATASOURCE_QUALIFIER)
        val configHelper: AdditionalInformationConfigHelper =
            scope.get(PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER)
        val revisitWeb: AdditionalInformationRevisitWeb =
            scope.get(PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER)
        val timeEventProvider: TimeEventProvider = scope.get()
        val timeEventDataSource: AdditionalInformationTimeEventDataSource = scope.get()
        // Resolved from the container, unlike in the contribution point factory. The repository is
        // therefore built on whichever CacheDatabase instance is bound.
        val cacheDatabase: CacheDatabase = scope.get()
        // Resolved and passed along even though the cache database above is already supplied.
        // Resolution still throws if no Context is defined.
        val context: Context = scope.get()
        return createPersistentRepository(
            webSocketDataSource = webSocketDataSource,
            configHelper = configHelper,
            additionalInformationRevisitWeb = revisitWeb,
            timeEventProvider = timeEventProvider,
            timeEventDataSource = timeEventDataSource,
            cacheDatabase = cacheDatabase,
            context = context
        )
    }
}
