/*
 * Maps each kind of ex-dividend listing to the use case that loads its data and to the string
 * resource for its date column title. Individual stocks use a year-quarter title and ETFs a
 * year-month title.
 */
package com.privovio.elsafen.usecase.exdividend.model

import com.privovio.elsafen.R
import com.privovio.elsafen.usecase.exdividend.EtfResourceUseCase
import com.privovio.elsafen.usecase.exdividend.ExDividendResourceRepository
import com.privovio.elsafen.usecase.exdividend.ExdividendResourceUseCase
import com.privovio.elsafen.usecase.exdividend.StockResourceUseCase
import org.koin.core.context.GlobalContext

enum class StockType {
    INDIVIDUAL_STOCK {
        override fun getDataResource(): ExdividendResourceUseCase =
            StockResourceUseCase(
                GlobalContext.get().get<ExDividendResourceRepository>()
            )

        override val dateTitleRes: Int
            get() = R.string.title_ex_dividend_year_quarter
    },
    ETF {
        override fun getDataResource(): ExdividendResourceUseCase =
            EtfResourceUseCase(GlobalContext.get().get<ExDividendResourceRepository>())

        override val dateTitleRes: Int
            get() = R.string.title_ex_dividend_year_month
    };

    /**
     * Each call builds a new use case around the repository fetched from Koin's global context, so
     * Koin must already be started when this is called.
     */
    abstract fun getDataResource(): ExdividendResourceUseCase

    abstract val dateTitleRes: Int
}
