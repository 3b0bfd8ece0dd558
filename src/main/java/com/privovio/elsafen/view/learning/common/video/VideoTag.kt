/*
 * A learning-video category.
 */
package com.privovio.elsafen.view.learning.common.video

/**
 * Categories a VideoTags list carries; VideosFragment shows each by its name.
 */
enum class VideoTag {
    CHOOSE_STOCK,
    FINANCIAL_REPORT,
    APP_INTRODUCTION,
    VIDEO_TUTORIAL
}
