package com.privovio.elsafen.view.stock_detail.discuss

/**
 * 留言顯示的風格
 */
enum class ReplyStyle {
    /**
     * 預設是要顯示標籤和桃文區域
     */
    Normal,

    /**
     * 個股留言的版型
     */
    FB,

    /**
     * 發表串留言
     */
    MANAGER_LEAVE_MSG
}
