/*
 * One keyed valuation coefficient.
 */
package com.privovio.bratelin.evaluation

data class Param(val key: String, val value: Number)
