/*
 * Declares the Gson-mapped input of the first-login flow: which condition-based pages to show,
 * optional popup button labels and image source names. The null label defaults are what
 * FirstLoginProcessComponent swaps for string resources. The image sources default to fixed
 * resource-style names.
 */
package com.privovio.productionline.template.blueprint.componentmanager.subcomponent.onboarding

import com.google.gson.annotations.SerializedName

/**
 * 首登流程輸入參數
 * @property showPages 要給哪一些狀態顯示
 * @property displayPopupGuestLeft 彈窗 左側按鈕
 * @property displayPopupGuestRight 彈窗 右側按鈕
 * @property displayPopupPremium 彈窗 最下方按鈕
 * @property guestImageSource 遊客圖片
 * @property premiumImageSource 開通權限圖片、權限會員圖片
 */
data class FirstLoginProcessParams(
    @SerializedName("showPages")
    val showPages: List<ShowPages> = emptyList(),
    @SerializedName("displayPopupGuestLeft")
    val displayPopupGuestLeft: String? = null,
    @SerializedName("displayPopupGuestRight")
    val displayPopupGuestRight: String? = null,
    @SerializedName("displayPopupPremium")
    val displayPopupPremium: String? = null,
    @SerializedName("guestImageSource")
    val guestImageSource: String = "template_open_authirity_is_login",
    @SerializedName("premiumImageSource")
    val premiumImageSource: String = "template_open_authority_success"
) {
    /**
     * One entry pairs an optional redirect uuid with the condition it belongs to, and either may
     * be null.
     */
    data class ShowPages(
        @SerializedName("uuidRedirect")
        val uuidRedirect: String? = null,
        @SerializedName("conditionType")
        val conditionType: ConditionType? = null
    ) {
        /**
         * The JSON spellings are the SerializedName values, not the constant names. For example,
         * "baseOnFirstFilter" in the input becomes ON_FIRST_FILTER.
         */
        enum class ConditionType {
            // 試用
            @SerializedName("baseOnTrial")
            ON_TRIAL,

            // 首次新手引導
            @SerializedName("baseOnFirstCyraLix")
            ON_NOVICE_GUIDE,

            // 第一次篩選
            @SerializedName("baseOnFirstFilter")
            ON_FIRST_FILTER,

            // 行銷
            @SerializedName("baseOnMarketing")
            ON_MARKETING,

            // 推播要求
            @SerializedName("baseOnNotiRequest")
            ON_NOTI_REQUEST;
        }
    }
}
