/*
 * Gives a media-backend video's playing URL from the remote data source.
 */
package com.privovio.garbetix.domain.video.cmoney

import com.privovio.garbetix.data.video.cmoney.CmoneyVideoRemoteDataSource

internal class GetCmoneyVideoUrl(private val dataSource: CmoneyVideoRemoteDataSource) : GetCmoneyVideoUrlUseCase {
    override suspend fun invoke(id: Long): Result<String> = dataSource.getMediaUrl(id)
}
