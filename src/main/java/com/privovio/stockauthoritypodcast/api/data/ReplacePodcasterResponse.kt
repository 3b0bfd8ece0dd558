/*
 * A podcast with its episode list from the streaming media podcast API: the same JSON shape as the
 * podcast backend's, so the same model.
 */
package com.privovio.stockauthoritypodcast.api.data

import com.privovio.podcastbackend.response.PodcasterResponse

typealias ReplacePodcasterResponse = PodcasterResponse
