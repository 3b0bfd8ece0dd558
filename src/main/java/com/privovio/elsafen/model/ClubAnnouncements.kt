/*
 * One pinned announcement of a club: the article that is pinned.
 */
package com.privovio.elsafen.model

data class ClubAnnouncements(val article: ArticleInfo)
