package com.privovio.stockauthoritypodcast.api.data

import com.privovio.podcastbackend.response.PodcasterResponse

// A podcast with its episodes from the streaming media podcast API: the podcast backend's JSON shape, so the same model.
typealias ReplacePodcasterResponse = PodcasterResponse
