package com.privovio.productionline.template.model.usecase.notification

import com.privovio.productionline.template.model.LocalSP

/**
 * @param localSP
 */
class UpdateLatestArticleIdUseCase(
    private val localSP: LocalSP
) {
    /**
     * @param articleId
     */
    operator fun invoke(
        articleId: Long
    ) {
        // 更新 最新已讀文章
        localSP.setNotificationLatestArticleKey(articleId)
    }
}
