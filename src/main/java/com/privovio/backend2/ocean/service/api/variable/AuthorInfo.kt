/*
 * The channel, name and picture of an article's author, each optional.
 */
package com.privovio.backend2.ocean.service.api.variable

data class AuthorInfo(val channelId: Long? = null, val channelName: String? = null, val image: String? = null)
