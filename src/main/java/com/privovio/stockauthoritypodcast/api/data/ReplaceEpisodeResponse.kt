package com.privovio.stockauthoritypodcast.api.data

import com.privovio.podcastbackend.response.EpisodeResponse

// One episode from the streaming media podcast API: the podcast backend's episode JSON shape, so the same model.
typealias ReplaceEpisodeResponse = EpisodeResponse
