/*
 * The video categories a video list shows.
 */
package com.privovio.elsafen.view.learning.common.video

import java.io.Serializable

data class VideoTags(val tags: List<VideoTag>) : Serializable
