/*
 * Declares a podcast domain URL that implementations can both read and overwrite.
 */
package com.privovio.podcastbackend.setting

interface PodcastSetting {
    var podcastDomainUrl: String
}
