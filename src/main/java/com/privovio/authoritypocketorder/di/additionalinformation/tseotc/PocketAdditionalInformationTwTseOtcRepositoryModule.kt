/*
 * Builds AdditionalInformationRepositoryImpl instances for the TW TSE/OTC data kinds and exposes
 * them as a Koin module. Every builder function first creates its own
 * AdditionalInformationWebDataSourceImpl from the config helper and the revisit web service. It
 * then picks one of three data-source shapes: the web source alone, a hybrid that joins the
 * injected WebSocket source with that web source, or a persistent cache wrapper whose inner source
 * is the web source. Every shape gives the repository the same WebSocket source and time event
 * source it was handed. getPocketAITwTseOtcRepositoryModule only delegates to
 * RepositoryModuleDefinition, whose per-kind factories resolve the inputs and call these
 * functions.
 */
package com.privovio.authoritypocketorder.di.additionalinformation.tseotc

import android.content.Context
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
import org.koin.core.module.Module
import org.koin.dsl.module

// ===== Top-level helper functions for creating repository instances =====

/**
 * Creates the chip K-pick repository.
 * Uses a Hybrid data source combining the WebSocket and Web data sources.
 */
internal fun createHybridRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    // A new web data source is built on every call, so no two repositories share one. It is
    // configured only by the config helper and the revisit web service passed in.
    val webDataSource = AdditionalInformationWebDataSourceImpl(
        configHelper = configHelper,
        additionalInformationRevisitWeb = additionalInformationRevisitWeb
    )
    // The same WebSocket source instance goes to the repository directly and also into the hybrid
    // source, so both hold one object. The hybrid also receives the config helper and the web
    // source built above.
    return AdditionalInformationRepositoryImpl(
        WebSocketDataSourceImpl = webSocketDataSource,
        additionalInformationDataSource = AdditionalInformationHybridDataSourceImpl(
            configHelper = configHelper,
            webSocketDataSource = webSocketDataSource,
            webDataSource = webDataSource
        ),
        timeEventDataSource = timeEventDataSource
    )
}

/**
 * Creates the candle stick repository.
 * Uses the Web data source only.
 */
internal fun createWebRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    // Built exactly as in createHybridRepository, but here it is used on its own with no wrapper.
    val webDataSource = AdditionalInformationWebDataSourceImpl(
        configHelper = configHelper,
        additionalInformationRevisitWeb = additionalInformationRevisitWeb
    )
    // The web source is the repository's data source directly. The WebSocket and time event
    // sources are still passed, so the repository receives the same three inputs as in the hybrid
    // case.
    return AdditionalInformationRepositoryImpl(
        WebSocketDataSourceImpl = webSocketDataSource,
        additionalInformationDataSource = webDataSource,
        timeEventDataSource = timeEventDataSource
    )
}

/**
 * Creates the contribution point repository.
 * Uses the Persistent data source backed by the cache database instance for the given context.
 */
internal fun createCachedRepository(
    context: Context,
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventProvider: TimeEventProvider,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    // This web source is not handed to the repository itself. It becomes the inner source of the
    // persistent wrapper below.
    val webDataSource = AdditionalInformationWebDataSourceImpl(
        configHelper = configHelper,
        additionalInformationRevisitWeb = additionalInformationRevisitWeb
    )
    // The cache database comes from CacheDatabase.getInstance on the given context, not from the
    // container. This path therefore needs a Context but no CacheDatabase definition. The
    // persistent wrapper also takes the time event provider and the config helper.
    return AdditionalInformationRepositoryImpl(
        WebSocketDataSourceImpl = webSocketDataSource,
        additionalInformationDataSource = AdditionalInformationPersistentDataSourceImpl(
            configHelper = configHelper,
            cacheDatabase = CacheDatabase.getInstance(context),
            timeEventProvider = timeEventProvider,
            additionalInformationDataSource = webDataSource
        ),
        timeEventDataSource = timeEventDataSource
    )
}

/**
 * Creates the commodity repository.
 * Uses the Persistent data source backed by the injected cache database; the context is not used.
 */
internal fun createPersistentRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventProvider: TimeEventProvider,
    timeEventDataSource: AdditionalInformationTimeEventDataSource,
    cacheDatabase: CacheDatabase,
    context: Context
): AdditionalInformationRepository {
    // Same web source construction as the other builders. Here it becomes the inner
    // additionalInformationDataSource of the persistent wrapper.
    val webDataSource = AdditionalInformationWebDataSourceImpl(
        configHelper = configHelper,
        additionalInformationRevisitWeb = additionalInformationRevisitWeb
    )
    // Identical in shape to createCachedRepository, except that the caller supplies the
    // CacheDatabase. Whatever instance the container binds is therefore the one this repository is
    // built on.
    return AdditionalInformationRepositoryImpl(
        WebSocketDataSourceImpl = webSocketDataSource,
        additionalInformationDataSource = AdditionalInformationPersistentDataSourceImpl(
            configHelper = configHelper,
            cacheDatabase = cacheDatabase,
            timeEventProvider = timeEventProvider,
            additionalInformationDataSource = webDataSource
        ),
        timeEventDataSource = timeEventDataSource
    )
}

/**
 * Creates the entrust repository.
 * Uses a Hybrid data source combining the WebSocket and Web data sources.
 */
internal fun createHybridChipRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    // Same object graph as createHybridRepository: a fresh web source joined with the injected
    // WebSocket source.
    val webDataSource = AdditionalInformationWebDataSourceImpl(
        configHelper = configHelper,
        additionalInformationRevisitWeb = additionalInformationRevisitWeb
    )
    // The hybrid source receives the injected WebSocket instance, the same one given to the
    // repository as WebSocketDataSourceImpl.
    return AdditionalInformationRepositoryImpl(
        WebSocketDataSourceImpl = webSocketDataSource,
        additionalInformationDataSource = AdditionalInformationHybridDataSourceImpl(
            configHelper = configHelper,
            webSocketDataSource = webSocketDataSource,
            webDataSource = webDataSource
        ),
        timeEventDataSource = timeEventDataSource
    )
}

/**
 * Creates the calculation repository.
 * Uses a Hybrid data source combining the WebSocket and Web data sources.
 */
internal fun createHybridEntrustRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    // Builds the same graph as createHybridRepository and createHybridChipRepository, starting
    // from a new web source.
    val webDataSource = AdditionalInformationWebDataSourceImpl(
        configHelper = configHelper,
        additionalInformationRevisitWeb = additionalInformationRevisitWeb
    )
    // The hybrid wrapper is the data source. The WebSocket source appears both here and inside the
    // hybrid, as in the other hybrid builders.
    return AdditionalInformationRepositoryImpl(
        WebSocketDataSourceImpl = webSocketDataSource,
        additionalInformationDataSource = AdditionalInformationHybridDataSourceImpl(
            configHelper = configHelper,
            webSocketDataSource = webSocketDataSource,
            webDataSource = webDataSource
        ),
        timeEventDataSource = timeEventDataSource
    )
}

/**
 * Creates the I-Signal repository.
 * Uses a Hybrid data source combining the WebSocket and Web data sources.
 */
internal fun createHybridSignalRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    // A fresh web source per I-Signal repository; it is not shared with the other hybrid
    // repositories.
    val webDataSource = AdditionalInformationWebDataSourceImpl(
        configHelper = configHelper,
        additionalInformationRevisitWeb = additionalInformationRevisitWeb
    )
    // Hybrid wiring identical to createHybridRepository, with the injected WebSocket source shared
    // between the repository and the hybrid.
    return AdditionalInformationRepositoryImpl(
        WebSocketDataSourceImpl = webSocketDataSource,
        additionalInformationDataSource = AdditionalInformationHybridDataSourceImpl(
            configHelper = configHelper,
            webSocketDataSource = webSocketDataSource,
            webDataSource = webDataSource
        ),
        timeEventDataSource = timeEventDataSource
    )
}

/**
 * Creates the price statistics repository.
 * Uses the Web data source only.
 */
internal fun createWebPriceStatisticsRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    // Web-only construction, identical to createWebRepository.
    val webDataSource = AdditionalInformationWebDataSourceImpl(
        configHelper = configHelper,
        additionalInformationRevisitWeb = additionalInformationRevisitWeb
    )
    // The plain web source is the data source. No cache or WebSocket merge sits in front of it.
    return AdditionalInformationRepositoryImpl(
        WebSocketDataSourceImpl = webSocketDataSource,
        additionalInformationDataSource = webDataSource,
        timeEventDataSource = timeEventDataSource
    )
}

/**
 * Creates the tick repository.
 * Uses the Web data source only.
 */
internal fun createWebTickRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    // A fresh web source for the tick repository, built from the same two inputs as every other
    // builder.
    val webDataSource = AdditionalInformationWebDataSourceImpl(
        configHelper = configHelper,
        additionalInformationRevisitWeb = additionalInformationRevisitWeb
    )
    // Same web-only wiring as createWebRepository and createWebPriceStatisticsRepository.
    return AdditionalInformationRepositoryImpl(
        WebSocketDataSourceImpl = webSocketDataSource,
        additionalInformationDataSource = webDataSource,
        timeEventDataSource = timeEventDataSource
    )
}

/**
 * Creates the average price tick repository.
 * Uses the Web data source only.
 */
internal fun createWebAveragePriceTickRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    // Web source for the average price tick repository, constructed the same way as the other
    // web-only builders.
    val webDataSource = AdditionalInformationWebDataSourceImpl(
        configHelper = configHelper,
        additionalInformationRevisitWeb = additionalInformationRevisitWeb
    )
    // The plain web source is handed directly to the repository, with the shared WebSocket and
    // time event sources alongside.
    return AdditionalInformationRepositoryImpl(
        WebSocketDataSourceImpl = webSocketDataSource,
        additionalInformationDataSource = webDataSource,
        timeEventDataSource = timeEventDataSource
    )
}

/**
 * Creates the wholesaler retail repository.
 * Uses the Web data source only.
 */
internal fun createWebWholesalerRetailRepository(
    webSocketDataSource: AdditionalInformationWebSocketDataSource,
    configHelper: AdditionalInformationConfigHelper,
    additionalInformationRevisitWeb: AdditionalInformationRevisitWeb,
    timeEventDataSource: AdditionalInformationTimeEventDataSource
): AdditionalInformationRepository {
    // Web source for the wholesaler retail repository. Each call yields a separate instance.
    val webDataSource = AdditionalInformationWebDataSourceImpl(
        configHelper = configHelper,
        additionalInformationRevisitWeb = additionalInformationRevisitWeb
    )
    // Web-only wiring: the repository's data source is the web source with no wrapper.
    return AdditionalInformationRepositoryImpl(
        WebSocketDataSourceImpl = webSocketDataSource,
        additionalInformationDataSource = webDataSource,
        timeEventDataSource = timeEventDataSource
    )
}

/**
 * Koin module providing the TW TSE/OTC additional information repositories.
 */
fun getPocketAITwTseOtcRepositoryModule(): Module = module {
    // Runs inside the module builder, so the eleven single definitions are added to this module.
    // None of the factories runs until Koin first resolves one of the qualified repositories.
    RepositoryModuleDefinition.defineRepositories(this)
}
