package com.privovio.authoritypocketorder.usecase.customgroup

import com.privovio.authoritypocketorder.repository.SearchCustomGroupRepository

class GetCustomGroupCommodityIdsUseCase(
    private val searchCustomGroupRepository: SearchCustomGroupRepository
) {
    /**
     * Picks one custom group at random and returns its stock ids, so repeated calls may differ. An
     * empty group list gives no ids.
     */
    operator fun invoke(): List<String> {
        val customGroups = searchCustomGroupRepository.getCustomGroups()
        // 目前從 customGroups 隨機取得
        val group = customGroups.randomOrNull() ?: return emptyList()
        return group.stockList
    }
}
