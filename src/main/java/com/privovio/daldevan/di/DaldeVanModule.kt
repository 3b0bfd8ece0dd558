/*
 * Registers a stock's co-author articles with Koin: the notes web client, the read-article
 * database, the repository with its three use cases, and the stock-information repository and use
 * case that run on the same data. Notes2Web comes from notes2ServiceModule.
 */
package com.privovio.daldevan.di

import androidx.room.Room
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.notes.service.NotesWeb
import com.privovio.daldevan.data.DaldeVanRepositoryImpl
import com.privovio.daldevan.data.database.DaldeVanDatabase
import com.privovio.daldevan.domain.AddReadArticle
import com.privovio.daldevan.domain.AddReadArticleUseCase
import com.privovio.daldevan.domain.DaldeVanRepository
import com.privovio.daldevan.domain.GetArticles
import com.privovio.daldevan.domain.GetArticlesUseCase
import com.privovio.daldevan.domain.GetReadArticles
import com.privovio.daldevan.domain.GetReadArticlesUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import com.privovio.stockinformation.feature.daldevan.data.DaldeVanRepositoryImpl as StockInformationRepositoryImpl
import com.privovio.stockinformation.feature.daldevan.domain.DaldeVanRepository as StockInformationRepository
import com.privovio.stockinformation.feature.daldevan.domain.GetArticlesUseCase as StockInformationGetArticles

val daldeVanModule: Module = module {
    // NotesWeb is built from the BACKEND2 Retrofit, Setting and Gson, which another loaded module
    // must provide.
    single { NotesWeb(get<Retrofit>(BACKEND2_RETROFIT).create(NotesWeb.Service::class.java), get(BACKEND2_SETTING), get(BACKEND2_GSON)) }
    // One database file, daldevan.db, for the whole app; Room builds it through
    // DaldeVanDatabase_Impl.
    single { Room.databaseBuilder(androidContext(), DaldeVanDatabase::class.java, "daldevan.db").build() }
    // The DAO comes from that single database, so every consumer shares one database instance.
    single { get<DaldeVanDatabase>().readArticleDao() }
    // The three unqualified arguments are resolved by the constructor's parameter types; the
    // fourth is the BACKEND2 Setting.
    single<DaldeVanRepository> { DaldeVanRepositoryImpl(get(), get(), get(), get(BACKEND2_SETTING)) }
    // These use cases are factories: each injection gets a new object, and all of them wrap the
    // one repository single.
    factory<GetArticlesUseCase> { GetArticles(get()) }
    factory<AddReadArticleUseCase> { AddReadArticle(get()) }
    factory<GetReadArticlesUseCase> { GetReadArticles(get()) }
    // This is a different repository type with the same simple name, imported under an alias. It
    // is a separate single with its own instance.
    single<StockInformationRepository> { StockInformationRepositoryImpl(get()) }
    // This is registered under the use-case class itself, with no interface, so consumers must ask
    // for that class.
    factory { StockInformationGetArticles(get()) }
}
