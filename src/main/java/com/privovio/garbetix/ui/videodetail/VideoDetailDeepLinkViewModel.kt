/*
 * Supplies the detail screen opened from a deep link, where only a video id and its service are
 * known. A state flow first shows a placeholder video, then loads the real video from the matching
 * service, records each received video as watched, and emits it with rotation turned off. Loading
 * starts lazily when uiState gets its first collector and runs on the default dispatcher.
 */
package com.privovio.garbetix.ui.videodetail

import com.privovio.garbetix.domain.video.Video
import com.privovio.garbetix.domain.video.VideoService
import com.privovio.garbetix.domain.video.cmoney.GetCmoneyVideoUrlUseCase
import com.privovio.garbetix.domain.video.cmoney.GetCmoneyVideoUseCase
import com.privovio.garbetix.domain.video.watchedvideo.AddWatchedVideoUseCase
import com.privovio.garbetix.domain.video.youtube.GetYoutubeVideoUseCase

import kotlin.Result

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

internal class VideoDetailDeepLinkViewModel(
    private val videoId: String,
    private val videoService: VideoService,
    private val cmoneyVideoUrlUseCase: GetCmoneyVideoUrlUseCase,
    private val addWatchedVideoUseCase: AddWatchedVideoUseCase,
    private val cmoneyVideoUseCase: GetCmoneyVideoUseCase,
    private val youtubeVideoUseCase: GetYoutubeVideoUseCase
) : ViewModel() {

    /**
     * Carries the known id and service with an empty title and cover and isPlaceholder set, and
     * serves as both the first emission and the initial state value.
     */
    private val placeholderVideo = Video(
        id = videoId,
        service = videoService,
        title = "",
        liveStartTime = null,
        coverUrl = "",
        coverUrlOfChannel = null,
        updateTime = null,
        isPublic = false,
        isPlaceholder = true
    )

    private val uiStateFlow: StateFlow<VideoDetailUiState> = flow {
        // load the video from the service it belongs to
        val videoFlow = when (videoService) {
            VideoService.CMONEY -> cmoneyVideoUseCase(videoId)
            VideoService.YOUTUBE -> youtubeVideoUseCase(videoId)
        }
        // Each video the service flow emits is recorded as watched before it is published, so
        // several emissions record several times.
        videoFlow.collect { video ->
            addWatchedVideoUseCase(video)
            emit(VideoDetailUiState(video, rotationAvailable = false))
        }
    }
        .onStart { emit(VideoDetailUiState(placeholderVideo, rotationAvailable = false)) }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.Lazily, VideoDetailUiState(placeholderVideo, rotationAvailable = false))

    suspend fun getCmoneyVideoUrl(id: Long): Result<String> {
        return cmoneyVideoUrlUseCase(id)
    }

    val uiState: StateFlow<VideoDetailUiState>
        get() = uiStateFlow
}
