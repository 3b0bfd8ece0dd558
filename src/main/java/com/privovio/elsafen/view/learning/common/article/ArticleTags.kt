/*
 * The article categories an article list shows.
 */
package com.privovio.elsafen.view.learning.common.article

import java.io.Serializable

data class ArticleTags(val tags: List<ArticleTag>) : Serializable
