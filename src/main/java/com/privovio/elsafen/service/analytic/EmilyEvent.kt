/*
 * A named analytics event with optional string parameters.
 */
package com.privovio.elsafen.service.analytic

open class EmilyEvent(val name: String, val parameters: Map<String, String>? = null)
