/*
 * A learning-article category.
 */
package com.privovio.elsafen.view.learning.common.article

/**
 * Categories an ArticleTags list carries; ArticlesFragment shows each by its name.
 */
enum class ArticleTag {
    FINANCIAL_MANAGEMENT,
    INVESTMENT,
    FREE_STOCK_ANALYSIS,
    PAID_STOCK_ANALYSIS
}
