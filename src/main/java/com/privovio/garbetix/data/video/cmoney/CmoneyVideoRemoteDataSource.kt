/*
 * Gives access to remote video listings and video URLs. Both calls return Result, so failures come
 * back as values.
 */
package com.privovio.garbetix.data.video.cmoney

import com.privovio.backend2.media.service.api.getmedialistbyappid.VideoInfo

interface CmoneyVideoRemoteDataSource {
    /**
     * 取得影片清單
     */
    suspend fun getMediaList(
        skipCount: Int,
        fetchCount: Int,
        chargeType: Int,
        tagIdList: List<Int> = emptyList(),
    ): Result<List<VideoInfo>>

    /**
     * 取得影片 url
     */
    suspend fun getMediaUrl(mediaId: Long): Result<String>
}
