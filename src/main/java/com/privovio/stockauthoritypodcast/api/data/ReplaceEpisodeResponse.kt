/*
 * One episode from the streaming media podcast API: the same JSON shape as the podcast backend's
 * episode, so the same model.
 */
package com.privovio.stockauthoritypodcast.api.data

import com.privovio.podcastbackend.response.EpisodeResponse

typealias ReplaceEpisodeResponse = EpisodeResponse
