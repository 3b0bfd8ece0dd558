/*
 * Fetches video lists and media URLs through MediaWeb. Each call switches to the injected
 * dispatcher (IO by default), and runCatching wraps the remote call, so errors from MediaWeb come
 * back as a failed Result.
 */
package com.privovio.garbetix.data.video.cmoney

import com.privovio.backend2.media.service.MediaWeb
import com.privovio.backend2.media.service.api.getmedialistbyappid.StockGetMediaListByAppIdInput
import com.privovio.backend2.media.service.api.getmedialistbyappid.VideoInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CmoneyVideoRemoteDataSourceImpl(
    private val mediaWeb: MediaWeb,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : CmoneyVideoRemoteDataSource {
    override suspend fun getMediaList(
        skipCount: Int,
        fetchCount: Int,
        chargeType: Int,
        tagIdList: List<Int>,
    ): Result<List<VideoInfo>> = withContext(ioDispatcher) {
        runCatching {
            // Only the first tag id is sent. With an empty list, first() throws NoSuchElementException,
            // which comes back as a failed Result.
            val input = StockGetMediaListByAppIdInput(
                skipCount = skipCount,
                fetchCount = fetchCount,
                tagId = tagIdList.first(),
                chargeType = chargeType
            )

            mediaWeb.getMediaList(
                stockGetMediaListByAppIdInput = input
            )
        }
    }

    override suspend fun getMediaUrl(mediaId: Long): Result<String> = withContext(ioDispatcher) {
        // The relative endpoint path gets mediaId as a query parameter, and its fullPath is the
        // address passed to MediaWeb.
        val input = "/api/media/GetMediaUrlByMediaId"
            .createUrl {
                setQueryString(key = "mediaId", value = mediaId.toString())
            }

        runCatching {
            mediaWeb.getMediaUrl(getMediaUrlUrl = input.fullPath)
        }
    }

}
