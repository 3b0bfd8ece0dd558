/*
 * Registers eleven AdditionalInformationRepository singletons in a Koin module, each under its own
 * qualifier from PocketAdditionalInformation. Each one is built by the createRepository of a
 * matching factory object, which resolves inputs from the scope and calls one of this package's
 * repository builder functions.
 */
package com.privovio.authoritypocketorder.di.additionalinformation.tseotc

import com.privovio.authoritypocketorder.di.additionalinformation.Qualifier.PocketAdditionalInformation
import com.privovio.domain_additionalinformation.repository.AdditionalInformationRepository
import org.koin.core.module.Module

/**
 * Repository module definition.
 *
 * Registers each TW TSE/OTC repository as a singleton under its own qualifier, built by the
 * matching repository factory.
 */
internal object RepositoryModuleDefinition {

    /**
     * Adds the definitions to the module it is given; it is called from the builder in
     * getPocketAITwTseOtcRepositoryModule. Every definition has the type
     * AdditionalInformationRepository, so callers must ask by qualifier to get a specific one.
     */
    fun defineRepositories(module: Module) {
        // As a single, the repository is built once on first resolution and then reused. The
        // ParametersHolder passed on is the one from that first request, and later parameters have
        // no effect.
        module.single<AdditionalInformationRepository>(
            qualifier = PocketAdditionalInformation.TW_TSE_OTC_CHIP_K_PICK_REPOSITORY_QUALIFIER
        ) {
            // this is the resolving Koin Scope, which the factory uses for all of its dependency
            // lookups.
            ChipKPickRepositoryFactory.createRepository(this, it)
        }

        module.single<AdditionalInformationRepository>(
            qualifier = PocketAdditionalInformation.TW_TSE_OTC_WHOLESALER_RETAIL_REPOSITORY_QUALIFIER
        ) {
            WholesalerRetailRepositoryFactory.createRepository(this, it)
        }

        module.single<AdditionalInformationRepository>(
            qualifier = PocketAdditionalInformation.TW_TSE_OTC_COMMODITY_REPOSITORY_QUALIFIER
        ) {
            // The commodity factory also needs CacheDatabase, Context and TimeEventProvider
            // definitions to be resolvable, unlike the hybrid and web-only ones.
            CommodityRepositoryFactory.createRepository(this, it)
        }

        module.single<AdditionalInformationRepository>(
            qualifier = PocketAdditionalInformation.TW_TSE_OTC_ENTRUST_REPOSITORY_QUALIFIER
        ) {
            EntrustRepositoryFactory.createRepository(this, it)
        }

        module.single<AdditionalInformationRepository>(
            qualifier = PocketAdditionalInformation.TW_TSE_OTC_CALCULATION_REPOSITORY_QUALIFIER
        ) {
            CalculationRepositoryFactory.createRepository(this, it)
        }

        module.single<AdditionalInformationRepository>(
            qualifier = PocketAdditionalInformation.TW_TSE_OTC_CANDLE_STICK_REPOSITORY_QUALIFIER
        ) {
            CandleStickRepositoryFactory.createRepository(this, it)
        }

        module.single<AdditionalInformationRepository>(
            qualifier = PocketAdditionalInformation.TW_TSE_OTC_PRICE_STATISTICS_REPOSITORY_QUALIFIER
        ) {
            PriceStatisticsRepositoryFactory.createRepository(this, it)
        }

        module.single<AdditionalInformationRepository>(
            qualifier = PocketAdditionalInformation.TW_TSE_OTC_TICK_REPOSITORY_QUALIFIER
        ) {
            TickRepositoryFactory.createRepository(this, it)
        }

        module.single<AdditionalInformationRepository>(
            qualifier = PocketAdditionalInformation.TW_TSE_OTC_AVERAGE_PRICE_TICK_REPOSITORY_QUALIFIER
        ) {
            AveragePriceTickRepositoryFactory.createRepository(this, it)
        }

        module.single<AdditionalInformationRepository>(
            qualifier = PocketAdditionalInformation.TW_TSE_OTC_CONTRIBUTION_POINT_REPOSITORY_QUALIFIER
        ) {
            // The contribution point factory needs Context and TimeEventProvider definitions, but
            // it takes its database from CacheDatabase.getInstance rather than from the container.
            ContributionPointRepositoryFactory.createRepository(this, it)
        }

        module.single<AdditionalInformationRepository>(
            qualifier = PocketAdditionalInformation.TW_TSE_OTC_I_SIGNAL_REPOSITORY_QUALIFIER
        ) {
            ISignalRepositoryFactory.createRepository(this, it)
        }
    }
}
