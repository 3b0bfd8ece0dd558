/*
 * Stock-list sorting: the sort methods the list offers.
 */
package com.privovio.elsafen.utility

object SortingHelper {
    /**
     * Each sort key comes as an ascending then descending pair, giving seven pairs and fourteen
     * constants; keep new keys in the same paired order.
     */
    enum class SortingMethod {
        BY_TRAFFIC_LIGHT_ASC, BY_TRAFFIC_LIGHT_DESC,
        BY_CODE_VALUE_ASC, BY_CODE_VALUE_DESC,
        BY_PRICE_ASC, BY_PRICE_DESC,
        BY_DIVIDEND_YIELD_ASC, BY_DIVIDEND_YIELD_DESC,
        BY_CASH_DIV_ASC, BY_CASH_DIV_DESC,
        BY_STOCK_DIV_ASC, BY_STOCK_DIV_DESC,
        BY_NEAR_DATE_ASC, BY_NEAR_DATE_DESC
    }
}
