/*
 * Registers the Taiwan-market additional-information dependencies as Koin singletons and builds
 * the realtime WebSocket data source with its own OkHttp client. One config helper, looked up by
 * qualifier, is shared by the WebSocket data source, the web data source and the time-event
 * manager, so all of them read the same configuration. The revisit web client is created from the
 * Retrofit instance registered under BACKEND2_RETROFIT_V2. The time-event provider wraps that
 * client in a web data source and adds a database taken from the container.
 */
package com.privovio.authoritypocketorder.di.additionalinformation

import com.privovio.authoritypocketorder.di.additionalinformation.Qualifier.PocketAdditionalInformation
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitService
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWeb
import com.privovio.backend2.additioninformationrevisit.service.AdditionalInformationRevisitWebImpl
import com.privovio.backend2.base.di.BACKEND2_RETROFIT_V2
import com.privovio.backend2.base.model.manager.GlobalBackend2Manager
import com.privovio.data_additionalinformation.datasource.AdditionalInformationWebDataSourceImpl
import com.privovio.data_additionalinformation.datasource.AdditionalInformationWebSocketDataSource
import com.privovio.data_additionalinformation.datasource.AdditionalInformationWebSocketDataSourceImpl
import com.privovio.data_additionalinformation.datasource.websocket.WebSocketDataSourceImpl
import com.privovio.data_additionalinformation.model.AdditionalInformationConfigHelper
import com.privovio.data_additionalinformation.model.timeevent.TimeEventManagerImpl
import com.privovio.data_additionalinformation.model.timeevent.TimeEventProvider
import com.privovio.bratelin.additionalinformation.common.confighelper.WebStockConfigHelper
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * 附加資訊（台股）核心 module
 */
fun getPocketAITwCoreModule() = module {
    // The qualifier keeps this helper apart from other helpers of the same type, so every lookup
    // below must pass this same qualifier to get it.
    single<AdditionalInformationConfigHelper>(
        qualifier = PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER
    ) {
        WebStockConfigHelper.create()
    }

    single<AdditionalInformationWebSocketDataSource>(
        qualifier = PocketAdditionalInformation.TW_WEB_SOCKET_DATASOURCE_QUALIFIER
    ) {
        createWebSocketDataSource(
            configHelper = get(qualifier = PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER),
            globalBackend2Manager = get()
        )
    }

    // The market type is fixed to TW here, so requests made through this client are for the Taiwan
    // market.
    single<AdditionalInformationRevisitWeb>(qualifier = PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER) {
        val globalBackend2Manager = get<GlobalBackend2Manager>()
        AdditionalInformationRevisitWebImpl(
            globalBackend2Manager = globalBackend2Manager,
            service = get<Retrofit>(qualifier = BACKEND2_RETROFIT_V2).create(
                AdditionalInformationRevisitService::class.java
            ),
            marketType = AdditionalInformationRevisitWeb.MarketType.TW
        )
    }

    // Registered without a qualifier, so an unqualified TimeEventProvider lookup gets this
    // instance; the web data source inside it is created along with the singleton and is not
    // registered on its own.
    single<TimeEventProvider> {
        TimeEventManagerImpl(
            webDataSource = AdditionalInformationWebDataSourceImpl(
                configHelper = get(qualifier = PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER),
                webInterface = get(qualifier = PocketAdditionalInformation.POCKET_ORDER_TW_REVISIT_WEB_QUALIFIER)
            ),
            configHelper = get(qualifier = PocketAdditionalInformation.TW_CONFIG_HELPER_QUALIFIER),
            database = get()
        )
    }
}

private fun configureClient(builder: OkHttpClient.Builder): OkHttpClient.Builder {
    return builder
}

/**
 * 建立 [AdditionalInformationWebSocketDataSource]
 */
private fun createWebSocketDataSource(
    configHelper: AdditionalInformationConfigHelper,
    globalBackend2Manager: GlobalBackend2Manager
): AdditionalInformationWebSocketDataSource {

    val request = Request.Builder()
        .url(
            try {
                // The URL is read from the remote config key when the singleton is first created;
                // if reading it throws, a fixed fallback URL is used instead, and later config
                // changes do not reach this request.
                Firebase.remoteConfig.getString("realtimeWebSocketUrl")
            } catch (ex: Exception) {
                "wss://realtime.example"
            }
        ).build()
    // Allows both TLS and cleartext connections, so a plain ws URL can also connect, and waits up
    // to 30 seconds for a connection.
    val client = configureClient(
        OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
            .connectTimeout(30, TimeUnit.SECONDS)
    ).build()

    // Arguments are passed by position, so their order must match the constructor's parameter
    // order.
    return AdditionalInformationWebSocketDataSourceImpl(
        configHelper,
        WebSocketDataSourceImpl.DEFAULT_FACTORY,
        request,
        globalBackend2Manager,
        client
    )
}
