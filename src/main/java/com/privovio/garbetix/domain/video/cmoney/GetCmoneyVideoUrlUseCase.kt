/*
 * Gives the playing URL of a CMoney video.
 */
package com.privovio.garbetix.domain.video.cmoney

interface GetCmoneyVideoUrlUseCase {
    suspend operator fun invoke(id: Long): Result<String>
}
