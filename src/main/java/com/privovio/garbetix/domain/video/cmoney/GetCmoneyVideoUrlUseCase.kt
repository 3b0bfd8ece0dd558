/*
 * Gives the playing URL of a media-backend video.
 */
package com.privovio.garbetix.domain.video.cmoney

interface GetCmoneyVideoUrlUseCase {
    suspend operator fun invoke(id: Long): Result<String>
}
