/*
 * The audio-chat room's control panel: a listener's or a broadcaster's (speaker's).
 */
package com.privovio.template_domain.entities.audiochat

sealed class AudioChatPanelEntity {
    object Listener : AudioChatPanelEntity()
    object Broadcaster : AudioChatPanelEntity()
}
