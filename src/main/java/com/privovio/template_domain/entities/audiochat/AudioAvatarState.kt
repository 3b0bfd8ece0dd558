/*
 * The state of a participant's avatar in an audio-chat room.
 */
package com.privovio.template_domain.entities.audiochat

class AudioAvatarState
