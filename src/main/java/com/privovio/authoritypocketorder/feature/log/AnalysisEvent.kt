/*
 * One analytics event of the pocket screens: its name and its string parameters, handed to
 * logFirebase.
 */
package com.privovio.authoritypocketorder.feature.log

class AnalysisEvent(val name: String, vararg val params: Pair<String, String>)
