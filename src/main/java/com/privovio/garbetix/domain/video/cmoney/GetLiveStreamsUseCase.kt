/*
 * Declares the callable contract for fetching one page of live streams, with the list or its
 * failure wrapped in the returned Result.
 */
package com.privovio.garbetix.domain.video.cmoney

import com.privovio.garbetix.domain.ChargeType
import com.privovio.garbetix.domain.video.Video

import kotlin.Result

interface GetLiveStreamsUseCase {
    /**
     * get list of live streams
     * @param skipCount start from
     * @param fetchCount fetch data count
     * @param chargeType ChargeType filter
     */
    suspend operator fun invoke(
        skipCount: Int,
        fetchCount: Int,
        chargeType: ChargeType
    ): Result<List<Video>>
}
