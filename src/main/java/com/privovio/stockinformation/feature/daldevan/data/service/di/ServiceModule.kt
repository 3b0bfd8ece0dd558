package com.privovio.stockinformation.feature.daldevan.data.service.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * notes2 service module
 */
val notes2ServiceModule: Module = module {
}
