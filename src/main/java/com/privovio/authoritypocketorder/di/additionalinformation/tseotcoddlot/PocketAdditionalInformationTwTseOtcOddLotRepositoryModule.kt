/*
 * Registers seven Koin singletons for the TW TSE/OTC odd-lot market, each an
 * AdditionalInformationRepository bound under its own qualifier. Every binding resolves the same
 * shared dependencies from the container: the TW-qualified web socket data source, config helper
 * and revisit web service, and the unqualified time event data source. The private factory
 * functions below differ only in what they pass as the extra-data source. That source is either a
 * plain web source, a real-time source wrapping the socket and a web source, or a persistent
 * source backed by the cache database with a web source behind it. Because the bindings are
 * single, each repository is built lazily on its first request and then reused.
 */
package com.privovio.authoritypocketorder.di.additionalinformation.tseotcoddlot

import android.content.Context
import com.privovio.authoritypocketorder.di.additionalinformation.AdditionalInformationRealTimeDataSourceImpl
import com.privovio.authoritypocketorder.di.additionalinformation.Qualifier
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import com.privovio.data_additionalinformation.datasource.AdditionalInformationPersistentDataSourceImpl
import com.privovio.data_additionalinformation.datasource.AdditionalInformationTimeEventDataSource
import com.privovio.data_additionalinformation.datasource.AdditionalInformationWebDataSourceImpl
import com.privovio.data_additionalinformation.datasource.AdditionalInformationWebSocketDataSource
import com.privovio.data_additionalinformation.model.AdditionalInformationConfigHelper
import com.privovio.data_additionalinformation.model.storage.room.CacheDatabase
import com.privovio.data_additionalinformation.model.timeevent.TimeEventProvider
import com.privovio.data_additionalinformation.repository.AdditionalInformationRepositoryImpl
import com.privovio.domain_additionalinformation.repository.AdditionalInformationRepository
import org.koin.dsl.module

/**
 * Loading this module only works in a Koin context that also defines the qualified TW web socket
 * data source, config helper and revisit web service. It also needs an unqualified
 * TimeEventProvider, AdditionalInformationTimeEventDataSource and Android Context. Otherwise the
 * first get of any of these singletons fails at resolution time, not at module load.
 */
val pocketAITwTseOtcOddLotRepositoryModule = module {
    // The commodity repository is the only binding that asks for TimeEventProvider and Context,
    // because its extra-data source is the persistent one built over the cache database.
    single(Qualifier.PocketAdditionalInformation.TW_TSE_OTC_ODD_LOT_COMMODITY_REPOSITORY_QUALIFIER) {
        createPersistentRepository(
            webSocketDataSource = get(
                qualifier = Qualifier.PocketAdditionalInformation.TW_WEB_SOCKET_DATASOURCE_QUALIFIER
            ),
            configHelper = get(qualifier = Qualifier.PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER),
            additionalInformationRevisitWeb = get(qualifier = Qualifier.PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER),
            timeEventProvider = get(),
            timeEventDataSource = get(),
            context = get()
        )
    }

    // Entrust data goes through the real-time factory, so its extra data comes from a socket-aware
    // wrapper around a web source rather than from the web source alone.
    single(Qualifier.PocketAdditionalInformation.TW_TSE_OTC_ODD_LOT_ENTRUST_REPOSITORY_QUALIFIER) {
        createEntrustRealTimeRepository(
            webSocketDataSource = get(
                qualifier = Qualifier.PocketAdditionalInformation.TW_WEB_SOCKET_DATASOURCE_QUALIFIER
            ),
            configHelper = get(qualifier = Qualifier.PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER),
            additionalInformationRevisitWeb = get(qualifier = Qualifier.PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER),
            timeEventDataSource = get()
        )
    }

    // Calculation uses the same real-time wiring as entrust. Each is a separate singleton, so each
    // owns its own wrapper and web source, while both share the one web socket data source
    // resolved from the container.
    single(Qualifier.PocketAdditionalInformation.TW_TSE_OTC_ODD_LOT_CALCULATION_REPOSITORY_QUALIFIER) {
        createCalculationRealTimeRepository(
            webSocketDataSource = get(
                qualifier = Qualifier.PocketAdditionalInformation.TW_WEB_SOCKET_DATASOURCE_QUALIFIER
            ),
            configHelper = get(qualifier = Qualifier.PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER),
            additionalInformationRevisitWeb = get(qualifier = Qualifier.PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER),
            timeEventDataSource = get()
        )
    }

    // Candle sticks, average price ticks, price statistics and ticks all use the web-only shape:
    // the extra data is fetched through the revisit web service with no real-time wrapper or
    // cache.
    single(Qualifier.PocketAdditionalInformation.TW_TSE_OTC_ODD_LOT_CANDLE_STICK_REPOSITORY_QUALIFIER) {
        createCandleStickWebRepository(
            webSocketDataSource = get(
                qualifier = Qualifier.PocketAdditionalInformation.TW_WEB_SOCKET_DATASOURCE_QUALIFIER
            ),
            configHelper = get(qualifier = Qualifier.PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER),
            additionalInformationRevisitWeb = get(qualifier = Qualifier.PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER),
            timeEventDataSource = get()
        )
    }

    // Same web-only wiring as the candle stick binding, under its own qualifier, so it yields a
    // distinct repository instance.
    single(Qualifier.PocketAdditionalInformation.TW_TSE_OTC_ODD_LOT_AVERAGE_PRICE_TICK_REPOSITORY_QUALIFIER) {
        createAveragePriceTickWebRepository(
            webSocketDataSource = get(
                qualifier = Qualifier.PocketAdditionalInformation.TW_WEB_SOCKET_DATASOURCE_QUALIFIER
            ),
            configHelper = get(qualifier = Qualifier.PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER),
            additionalInformationRevisitWeb = get(qualifier = Qualifier.PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER),
            timeEventDataSource = get()
        )
    }

    // Same web-only wiring again. Swapping this factory for the real-time or persistent one is how
    // the data path for price statistics would change.
    single(Qualifier.PocketAdditionalInformation.TW_TSE_OTC_ODD_LOT_PRICE_STATISTICS_REPOSITORY_QUALIFIER) {
        createPriceStatisticsWebRepository(
            webSocketDataSource = get(
                qualifier = Qualifier.PocketAdditionalInformation.TW_WEB_SOCKET_DATASOURCE_QUALIFIER
            ),
            configHelper = get(qualifier = Qualifier.PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER),
            additionalInformationRevisitWeb = get(qualifier = Qualifier.PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER),
            timeEventDataSource = get()
        )
    }

    // The tick binding repeats the web-only wiring and closes the module. Adding a new data kind
    // needs a new qualifier here plus a matching factory below.
    single(Qualifier.PocketAdditionalInformation.TW_TSE_OTC_ODD_LOT_TICK_REPOSITORY_QUALIFIER) {
        createTickWebRepository(
            webSocketDataSource = get(
                qualifier = Qualifier.PocketAdditionalInformation.TW_WEB_SOCKET_DATASOURCE_QUALIFIER
            ),
            configHelper = get(qualifier = Qualifier.PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER),
            additionalInformationRevisitWeb = get(qualifier = Qualifier.PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER),
            timeEventDataSource = get()
        )
    }
}

/**
 * Builds a repository whose extra data comes only from a web data source over the revisit web
 * service. The web socket and time event sources resolved by the module are passed straight
 * through unchanged.
 */
private fun createCandleStickWebRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    // A fresh AdditionalInformationWebDataSourceImpl is created on each call, so repositories
    // never share a web data source, though they share its config helper and web service.
    return AdditionalInformationRepositoryImpl(
        additionalInformationWebSocketDataSource = webSocketDataSource,
        additionalInformationDataSourceForExtraData = AdditionalInformationWebDataSourceImpl(
            configHelper = configHelper,
            webService = additionalInformationRevisitWeb
        ),
        additionalInformationTimeEventDataSource = timeEventDataSource
    )
}

/**
 * The body is identical to the candle stick factory. It is kept separate so the average price tick
 * path can be rewired without touching the other web-only repositories.
 */
private fun createAveragePriceTickWebRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    return AdditionalInformationRepositoryImpl(
        additionalInformationWebSocketDataSource = webSocketDataSource,
        additionalInformationDataSourceForExtraData = AdditionalInformationWebDataSourceImpl(
            configHelper = configHelper,
            webService = additionalInformationRevisitWeb
        ),
        additionalInformationTimeEventDataSource = timeEventDataSource
    )
}

/**
 * Builds a repository whose extra data is an AdditionalInformationRealTimeDataSourceImpl. The same
 * webSocketDataSource instance is handed both to the repository and to that wrapper, and a freshly
 * built web source serves as the wrapper's inner source.
 */
private fun createCalculationRealTimeRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    // The config helper is passed twice, to the real-time wrapper and to its inner web source, so
    // both read the same configuration.
    return AdditionalInformationRepositoryImpl(
        additionalInformationWebSocketDataSource = webSocketDataSource,
        additionalInformationDataSourceForExtraData = AdditionalInformationRealTimeDataSourceImpl(
            configHelper = configHelper,
            webSocketDataSource = webSocketDataSource,
            additionalInformationDataSource = AdditionalInformationWebDataSourceImpl(
                configHelper = configHelper,
                webService = additionalInformationRevisitWeb
            )
        ),
        additionalInformationTimeEventDataSource = timeEventDataSource
    )
}

/**
 * Same construction as the calculation factory. Entrust and calculation each call it separately
 * and therefore get independent wrapper and web source instances.
 */
private fun createEntrustRealTimeRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    // The real-time wrapper receives the web socket and the web source together, so this
    // repository's extra data can draw on both.
    return AdditionalInformationRepositoryImpl(
        additionalInformationWebSocketDataSource = webSocketDataSource,
        additionalInformationDataSourceForExtraData = AdditionalInformationRealTimeDataSourceImpl(
            configHelper = configHelper,
            webSocketDataSource = webSocketDataSource,
            additionalInformationDataSource = AdditionalInformationWebDataSourceImpl(
                configHelper = configHelper,
                webService = additionalInformationRevisitWeb
            )
        ),
        additionalInformationTimeEventDataSource = timeEventDataSource
    )
}

/**
 * Builds the commodity repository, the only one that layers a persistent cache in front of the web
 * source. It is also the only factory that needs a TimeEventProvider and a Context.
 */
private fun createPersistentRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventProvider: TimeEventProvider,
    timeEventDataSource: AdditionalInformationTimeEventDataSource,
    context: Context
): AdditionalInformationRepository {
    // The web data source is built first because it is passed as extraData into the persistent
    // source, which sits in front of it.
    val webDataSource = AdditionalInformationWebDataSourceImpl(
        configHelper = configHelper,
        webService = additionalInformationRevisitWeb
    )
    // CacheDatabase.getInstance(context) runs when this singleton is first resolved, so the
    // database is opened on the first request for the commodity repository rather than when the
    // module is loaded.
    return AdditionalInformationRepositoryImpl(
        additionalInformationWebSocketDataSource = webSocketDataSource,
        additionalInformationDataSourceForExtraData = AdditionalInformationPersistentDataSourceImpl(
            configHelper = configHelper,
            cacheDatabase = CacheDatabase.getInstance(context),
            timeEventProvider = timeEventProvider,
            extraData = webDataSource
        ),
        additionalInformationTimeEventDataSource = timeEventDataSource
    )
}

/**
 * The body is identical to the other web-only factories, giving price statistics its own web data
 * source over the shared web service.
 */
private fun createPriceStatisticsWebRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    // Only the extra-data argument distinguishes the repository kinds. The web socket and time
    // event arguments are the same across every factory in this file.
    return AdditionalInformationRepositoryImpl(
        additionalInformationWebSocketDataSource = webSocketDataSource,
        additionalInformationDataSourceForExtraData = AdditionalInformationWebDataSourceImpl(
            configHelper = configHelper,
            webService = additionalInformationRevisitWeb
        ),
        additionalInformationTimeEventDataSource = timeEventDataSource
    )
}

/**
 * This is the last web-only factory, with the same body as the candle stick, average price tick
 * and price statistics factories.
 */
private fun createTickWebRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    // As in the other web-only factories, a new web source is created here, so the tick repository
    // does not share it with any other binding.
    return AdditionalInformationRepositoryImpl(
        additionalInformationWebSocketDataSource = webSocketDataSource,
        additionalInformationDataSourceForExtraData = AdditionalInformationWebDataSourceImpl(
            configHelper = configHelper,
            webService = additionalInformationRevisitWeb
        ),
        additionalInformationTimeEventDataSource = timeEventDataSource
    )
}
