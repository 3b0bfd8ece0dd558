/*
 * STAND-IN for Firebase Remote Config (not served here): only the members the app calls. No
 * config is ever fetched, so every key reads as unset (the in-app default: "" and false), the
 * answer a user in no experiment cohort and with no trial gets.
 */
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {

    fun getString(key: String): String = ""

    fun getBoolean(key: String): Boolean = false

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
