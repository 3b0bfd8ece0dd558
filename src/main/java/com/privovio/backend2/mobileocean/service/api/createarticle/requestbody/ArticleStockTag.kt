/*
 * A stock tag of a new article with the stance the writer takes on it.
 */
package com.privovio.backend2.mobileocean.service.api.createarticle.requestbody

data class ArticleStockTag(val stockId: String, val renlaVia: Stance)
