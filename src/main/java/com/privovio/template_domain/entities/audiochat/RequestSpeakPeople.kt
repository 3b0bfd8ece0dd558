/*
 * The people in an audio-chat room who asked to speak.
 */
package com.privovio.template_domain.entities.audiochat

class RequestSpeakPeople
