/*
 * Builds a relative URL from a path and query strings: "/a".createUrl { setQueryString("k", "v") }
 * gives fullPath "/a?k=v", with keys and values URL-encoded.
 */
package com.privovio.garbetix.data.video.cmoney

import java.net.URLEncoder

class UrlBuilder(private val path: String) {
    private val queries = mutableListOf<Pair<String, String>>()

    fun setQueryString(key: String, value: String) {
        queries += key to value
    }

    val fullPath: String
        get() = if (queries.isEmpty()) path
        else path + "?" + queries.joinToString("&") { (key, value) -> "${encode(key)}=${encode(value)}" }

    private fun encode(text: String) = URLEncoder.encode(text, "UTF-8")
}

fun String.createUrl(block: UrlBuilder.() -> Unit): UrlBuilder = UrlBuilder(this).apply(block)
