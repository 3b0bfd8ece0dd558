/*
 * The videos of the media backend: live streams are a page of its video media list
 * for the charge type (its ordinal is the backend's charge type), each medium as a Video.
 */
package com.privovio.garbetix.data.video.cmoney

import com.privovio.backend2.media.service.api.getmedialistbyappid.VideoInfo
import com.privovio.garbetix.domain.ChargeType
import com.privovio.garbetix.domain.video.Video
import com.privovio.garbetix.domain.video.VideoRepository
import com.privovio.garbetix.domain.video.VideoService
import com.privovio.garbetix.ui.videopager.MediaSourceTypesDefaults

internal class CmoneyVideoRepository(private val dataSource: CmoneyVideoRemoteDataSource) : VideoRepository {
    override suspend fun getLiveStreams(skipCount: Int, fetchCount: Int, chargeType: ChargeType): Result<List<Video>> =
        dataSource.getMediaList(skipCount, fetchCount, chargeType.ordinal, MediaSourceTypesDefaults.cMoneyVideo)
            .map { list -> list.map { it.toVideo() } }
}

/** A medium of the media backend as a Video: public when free; the backend gives no covers or times. */
internal fun VideoInfo.toVideo() = Video(
    id = mediaId.toString(),
    service = VideoService.CMONEY,
    title = title.orEmpty(),
    liveStartTime = null,
    coverUrl = "",
    coverUrlOfChannel = null,
    updateTime = null,
    isPublic = chargeType == ChargeType.FREE.ordinal,
    isPlaceholder = false
)
