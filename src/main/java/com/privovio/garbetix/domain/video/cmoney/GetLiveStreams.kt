/*
 * Implements the live-stream use case by handing its paging and charge-type arguments straight to
 * the repository, so any filtering or failure comes from there.
 */
package com.privovio.garbetix.domain.video.cmoney

import com.privovio.garbetix.domain.ChargeType
import com.privovio.garbetix.domain.video.Video
import com.privovio.garbetix.domain.video.VideoRepository

import kotlin.Result

internal class GetLiveStreams(private val repository: VideoRepository) : GetLiveStreamsUseCase {
    override suspend fun invoke(
        skipCount: Int,
        fetchCount: Int,
        chargeType: ChargeType
    ): Result<List<Video>> {
        return repository.getLiveStreams(skipCount, fetchCount, chargeType)
    }
}
