/*
 * The full information of an audio-chat room.
 */
package com.privovio.template_domain.entities.audiochat

class AudioChatRoomCompleteInfo
