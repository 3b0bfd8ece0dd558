/*
 * Fetches article lists from a mobile service endpoint: a club's latest articles, a stock's latest
 * articles and a stock's popular articles. Each method moves to the IO dispatcher and reads the
 * access token, app id and member GUID from the shared backend manager at call time. It calls the
 * matching service method, passes the reply through the same three-step check chain and converts
 * it with toRealResponse. Any exception along the way comes back as a failed Result instead of
 * being thrown.
 */
package com.privovio.elsafen.service.mobileocean

import com.privovio.backend2.base.extension.checkIWithError
import com.privovio.backend2.base.extension.checkIsSuccessful
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.extension.requireBody
import com.privovio.backend2.base.model.manager.GlobalBackend2Manager
import com.privovio.backend2.mobileocean.service.api.common.article.FilterType
import com.privovio.elsafen.service.mobileocean.getchannellatestarticles.GetChannelLatestArticlesResponse
import com.privovio.elsafen.service.mobileocean.getchannellatestarticles.GetChannelLatestArticlesResponseWithError
import com.privovio.elsafen.service.mobileocean.getstocklatestarticles.GetStockLatestArticlesResponse
import com.privovio.elsafen.service.mobileocean.getstocklatestarticles.GetStockLatestArticlesResponseWithError
import com.privovio.elsafen.service.mobileocean.getstockpopulararticles.GetStockPopularArticlesResponse
import com.privovio.elsafen.service.mobileocean.getstockpopulararticles.GetStockPopularArticlesResponseWithError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own: the credentials and the domain come from backendManager on every
 * call, so a token change applies to the next request without rebuilding this object.
 */
class EmilyMobileOceanWeb(
    private val backendManager: GlobalBackend2Manager,
    private val mobileOceanService: EmilyMobileOceanService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * 意圖︰取得特定社團中的最新文章
     * @param channelId 社團ID
     * @param id 文章ID
     * @param count 文章數
     */
    @Deprecated("Use Ocean version.")
    suspend fun getChannelLatestArticles(
        channelId: Long,
        id: Long,
        count: Int,
        domain: String = backendManager.mobileOceanSettingAdapter.domain,
        url: String = "${domain}MobileService/ashx/MobileCode.ashx"
    ): Result<GetChannelLatestArticlesResponse> = withContext(ioDispatcher) {
        // The url default is built at call time from domain with no separator between them, so a
        // domain passed in must end with its own slash; passing url directly makes domain unused.
        runCatching {
            // channelId is sent as its decimal string, so 42L becomes "42", and isDescendingOrder
            // is fixed to false for this call.
            val response = mobileOceanService.getChannelLatestArticles(
                fullUrl = url,
                tokenBearer = backendManager.accessToken.createAuthorizationBearer(),
                appId = backendManager.appId,
                cmoneyId = backendManager.identityToken.memberGuid,
                channelId = channelId.toString(),
                id = id,
                count = count,
                isDescendingOrder = false
            )
                .checkIsSuccessful()
                .requireBody()
                .checkIWithError()
            // This runs only after checkIsSuccessful, requireBody and checkIWithError have passed
            // in that order; an exception from any of them skips the conversion and is captured by
            // runCatching.
            response.toRealResponse()
        }
    }

    /**
     * 意圖︰取得特定股票之最新文章
     */
    @Deprecated("Use Ocean version")
    suspend fun getStockLatestArticles(
        stockIds: List<String>,
        filterType: FilterType,
        id: Long,
        count: Int,
        sorted: Boolean = false,
        domain: String = backendManager.mobileOceanSettingAdapter.domain,
        url: String = "${domain}MobileService/ashx/MobileCode.ashx"
    ): Result<GetStockLatestArticlesResponse> = withContext(ioDispatcher) {
        // When sorted is left out, it defaults to false, which gives the same ordering flag that
        // getChannelLatestArticles always sends.
        runCatching {
            // filterType is sent as its value field, not as the enum itself, and stockIds is
            // passed on unchanged as a list.
            val response = mobileOceanService.getStockLatestArticles(
                fullUrl = url,
                tokenBearer = backendManager.accessToken.createAuthorizationBearer(),
                appId = backendManager.appId,
                cmoneyId = backendManager.identityToken.memberGuid,
                stockIds = stockIds,
                filterType = filterType.value,
                id = id,
                count = count,
                isDescendingOrder = sorted
            )
                .checkIsSuccessful()
                .requireBody()
                .checkIWithError()
            // Any failure in the request, the checks or this conversion becomes Result.failure, so
            // callers must inspect the Result rather than catch exceptions.
            response.toRealResponse()
        }
    }

    /**
     * 意圖︰取得特定股票之熱門文章
     */
    @Deprecated("Use Ocean version")
    suspend fun getStockPopularArticles(
        stockIds: List<String>,
        filterType: FilterType,
        page: Int,
        pageSize: Int,
        sorted: Boolean,
        domain: String = backendManager.mobileOceanSettingAdapter.domain,
        url: String = "${domain}MobileService/ashx/MobileCode.ashx"
    ): Result<GetStockPopularArticlesResponse> = withContext(ioDispatcher) {
        // Unlike the id and count pair in the other two methods, this request is paged, and sorted
        // has no default here, so every caller must choose the order.
        runCatching {
            // page and pageSize are forwarded without range checks, so zero or negative values
            // reach the service as given.
            val response = mobileOceanService.getStockPopularArticles(
                fullUrl = url,
                tokenBearer = backendManager.accessToken.createAuthorizationBearer(),
                appId = backendManager.appId,
                cmoneyId = backendManager.identityToken.memberGuid,
                stockIds = stockIds,
                filterType = filterType.value,
                page = page,
                pageSize = pageSize,
                isDescendingOrder = sorted
            )
                .checkIsSuccessful()
                .requireBody()
                .checkIWithError()

            // Conversion happens inside runCatching, so an exception thrown by toRealResponse also
            // becomes a failed Result.
            response.toRealResponse()
        }
    }
}
