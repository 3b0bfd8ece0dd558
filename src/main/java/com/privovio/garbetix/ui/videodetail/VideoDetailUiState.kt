/*
 * What the video detail screen shows: the video and whether the screen may rotate.
 */
package com.privovio.garbetix.ui.videodetail

import com.privovio.garbetix.domain.video.Video

internal data class VideoDetailUiState(val video: Video, val rotationAvailable: Boolean)
