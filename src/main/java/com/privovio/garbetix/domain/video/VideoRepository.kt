/*
 * Where the videos come from: a page of live streams of one charge type.
 */
package com.privovio.garbetix.domain.video

import com.privovio.garbetix.domain.ChargeType

interface VideoRepository {
    suspend fun getLiveStreams(skipCount: Int, fetchCount: Int, chargeType: ChargeType): Result<List<Video>>
}
