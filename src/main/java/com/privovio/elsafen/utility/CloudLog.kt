/*
 * One analytics event's name in each sink: Firebase and Flurry.
 */
package com.privovio.elsafen.utility

data class CloudLog(val firebaseLog: String, val flurryLog: String)
