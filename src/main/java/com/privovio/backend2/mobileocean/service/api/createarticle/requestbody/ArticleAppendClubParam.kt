/*
 * The club a new article is posted in, and whether it is posted as the club's announcement.
 */
package com.privovio.backend2.mobileocean.service.api.createarticle.requestbody

data class ArticleAppendClubParam(val clubId: Long, val isAnnouncement: Boolean)
