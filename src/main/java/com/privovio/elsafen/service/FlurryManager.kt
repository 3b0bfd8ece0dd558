/*
 * Gathers the app's analytics calls into one singleton. UI code reports screen changes, taps,
 * edits and purchases through its methods, which turn them into an event name plus a string
 * parameter map and send it through AnalyticAdapter; purchase-funnel calls also send events
 * through FBEventLogger.logger. Many methods only store context in private fields, such as the
 * current main tab, the inner tab, the purchase entry point, the adding ports and snapshots of
 * settings taken before an edit, and later calls read that context. Callers must therefore report
 * a location, or start a snapshot, before the event that depends on it. Almost every path ends in
 * logEvent, which by default adds an access parameter, and timed events are closed by
 * logEndTimedEvent under the same name.
 */
package com.privovio.elsafen.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.privovio.elsafen.R
import com.privovio.elsafen.extension.isNotNullOrEmpty
import com.privovio.elsafen.extension.isPro
import com.privovio.elsafen.model.BindingCellPhoneResult
import com.privovio.elsafen.model.EmilyFilter
import com.privovio.elsafen.model.FilterConditions
import com.privovio.elsafen.model.FilterConditions.Type
import com.privovio.elsafen.model.MonitorConditionDetail
import com.privovio.elsafen.model.ValuationMethodSetting
import com.privovio.elsafen.service.FlurryManager.AddingCustomTargetPort.EMILY_SEARCH_BTN
import com.privovio.elsafen.service.FlurryManager.EmilyTabLocation.CLASSIFY
import com.privovio.elsafen.service.FlurryManager.EmilyTabLocation.DISCUSS
import com.privovio.elsafen.service.FlurryManager.EmilyTabLocation.DIVIDEND_YIELD
import com.privovio.elsafen.service.FlurryManager.EmilyTabLocation.EVALUATION
import com.privovio.elsafen.service.FlurryManager.IapOpenPort.PEGR_SWITCH
import com.privovio.elsafen.service.FlurryManager.IapOpenPort.SORT_BUTTON
import com.privovio.elsafen.service.FlurryManager.IapOpenPort.VIP_ARTICLE
import com.privovio.elsafen.service.FlurryManager.IapOpenPort.VIP_CHAT_ROOM
import com.privovio.elsafen.service.FlurryManager.IapOpenPort.VIP_CLUB
import com.privovio.elsafen.service.FlurryManager.IapOpenPort.VIP_VIDEO
import com.privovio.elsafen.service.FlurryManager.MainTabLocation.CHAT_VIP
import com.privovio.elsafen.service.FlurryManager.MainTabLocation.CUSTOM_TARGET
import com.privovio.elsafen.service.FlurryManager.MainTabLocation.EMILY
import com.privovio.elsafen.service.FlurryManager.MainTabLocation.SUBSCRIPTION
import com.privovio.elsafen.service.FlurryManager.RegisterResult.CM_FAIL
import com.privovio.elsafen.service.FlurryManager.RegisterResult.PHONE_FAIL
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.CLICK_TAB_BASIC_INFO
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.CLICK_TAB_CONSTITUTION
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.CLICK_TAB_DISCUSS
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.CLICK_TAB_DIVIDEND
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.CLICK_TAB_EPS
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.CLICK_TAB_NEWS
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.CLICK_TAB_REVENUE
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.CLICK_TAB_RIVER
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.CLICK_TAB_VALUATION
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.CONSTITUTION_CLICK_ABNORMAL
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.CONSTITUTION_CLICK_ALL
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.CONSTITUTION_CLICK_NORMAL
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.K_CHART_CHANGE_TO_FOREIGN
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.K_CHART_CHANGE_TO_INVESTMENT
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.K_CHART_CHANGE_TO_SUMMARY
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.K_CHART_CLICK_DAY
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.K_CHART_CLICK_MONTH
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.K_CHART_CLICK_Trend
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.K_CHART_CLICK_WEEK
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.VALUATION_CLICK_DETAIL_DESCRIPTION
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.VALUATION_CLICK_PRICE_SETTINGS
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.VALUATION_CLICK_RESTORE_SETTINGS
import com.privovio.elsafen.service.FlurryManager.StockDetailEvent.VALUATION_SAVE_SETTINGS_SUCCESS
import com.privovio.elsafen.service.analytic.FBEventLogger
import com.privovio.elsafen.utility.ProModeHelper
import com.privovio.elsafen.utility.SortingHelper.SortingMethod
import com.privovio.elsafen.view.custom_group.AddMonitorFragment.PriceRatio
import com.privovio.elsafen.viewModel.StockForumViewModel

/**
 * A Kotlin object, so one instance holds all tracking state for the whole process. No locking is
 * used, and each field holds whatever the most recent call wrote. Only recoverSetting (main tab)
 * and cleanIAPFlag (monitor flag) move a field back to a fixed value.
 */
object FlurryManager {

    /**
     * Callers set this to a page index so that logStockDetailEvent drops that page's next entry
     * event. Null means nothing is skipped. Only 0, 1, 2, 4, 5, 6, 7, 8, 9 and 10 are acted on;
     * any other value filters nothing and stays as it is.
     */
    var skipOnceStockDetailPageIndex: Int? = null

    /**
     * Set by logMonitorLimitTrigger and cleared only by cleanIAPFlag. While it is true, every
     * iapPurchaseSuccess adds one more purchase event tagged with monitorCode.
     */
    private var monitorLimitTriggered = false
    /**
     * Holds the code from the last logMonitorLimitTrigger call, which is appended to the abtest
     * value of that extra purchase event. cleanIAPFlag does not clear it.
     */
    private var monitorCode = ""
    /**
     * Written by locateMainTabAt and read by the filter, stock-detail, sorting and discussion
     * logging to pick section wording. It starts as EMILY, and recoverSetting sets it back to
     * EMILY.
     */
    private var mainTabLocation: MainTabLocation = EMILY
    /**
     * The inner tab last passed to locateEmilyTabAt. showStockDetailFromMainPage reads it while
     * the main tab is EMILY, and sortedMethodChange reads it on every main tab.
     */
    private var emilyTabLocation: EmilyTabLocation = EVALUATION
    /**
     * Updated by locateEmilyTabAt only while the main tab is not EMILY.
     * showStockDetailFromMainPage reads it for every main tab other than EMILY.
     */
    private var customTabLocation: EmilyTabLocation = EVALUATION
    /**
     * Snapshot of (condition type, switch state) pairs taken by startChangeFilterCondition.
     * endChangeFilterCondition diffs the current pairs against it, so while it is empty no filter
     * change is ever logged.
     */
    private var filterConditionPairs = listOf<Pair<FilterConditions.Type, Boolean>>()
    /**
     * Baseline taken by startChangeEmilyFilter and compared flag by flag in endChangeEmilyFilter.
     * Before the first start call it is a default EmilyFilter.
     */
    private var emilyFilter = EmilyFilter()
    /**
     * Entry point recorded by locateAddingCustomPortAt and reported as the from value by
     * addingCustomTargetSuccess. It defaults to EMILY_SEARCH_BTN.
     */
    private var addingCustomTargetPort: AddingCustomTargetPort = EMILY_SEARCH_BTN
    /**
     * Baseline written by startChangeValuationMethodSetting; endChangeValuationMethodSetting
     * compares each switch and the discount against it.
     */
    private var valuationSetting = ValuationMethodSetting("")
    /**
     * Recorded by enterAddMonitorPageFrom and reported by addingMonitorSuccess. It defaults to
     * STOCK_DETAIL.
     */
    private var monitorAddingPort: MonitorAddingPort = MonitorAddingPort.STOCK_DETAIL
    /**
     * Set by iapOpenFrom. clickIapPurchaseBtn and iapPurchaseSuccess report it as their from
     * value. SORT_BUTTON adds a which parameter, and PEGR_SWITCH cuts the per-port events short.
     */
    private var iapOpenPort = IapOpenPort.ADVANCED_FILTER_BUTTON
    /**
     * Added as the which parameter only while iapOpenPort is SORT_BUTTON. iapOpenFrom keeps the
     * previous value when it is called without a sort port.
     */
    private var iapSortPort = IapSortButtonPort.CODE
    /**
     * The open article's context, set by setInnerPageArticle. While it is null,
     * logForumInnerPageAction logs nothing.
     */
    private var innerPageArticle: InnerPageArticle? = null

    enum class ClickDiscussType {
        CLICK_LATEST, CLICK_POPULAR
    }

    enum class ClickKLineType {
        CLICK_DAY, CLICK_WEEK, CLICK_MONTH,
    }

    enum class ClickMarketPage {
        CLICK_TREND, CLICK_K_LINE, CLICK_DISCUSS, CLICK_MARKET_PROSPERITY
    }

    enum class InAppReviewAction {
        TRIGGER, CLICK_LIKE, CLICK_SOSO, CLICK_EXIT
    }

    /**
     * logLoginEvent sends eventName unchanged and without the access parameter.
     */
    enum class LoginEvent(val eventName: String) {
        LOGIN_SUCCESS("一般登入成功"),
        FB_LOGIN_SUCCESS("FB登入成功"),
        FB_LOGIN_SUCCESS_AFTER_REGISTER("FB註冊後登入"),
        FORGOT_PASSWORD("忘記密碼"),
        CLICK_REGISTER("點擊註冊"),
        CLICK_FB_REGISTER("點擊FB註冊"),
        CLICK_CM_REGISTER("點擊QX註冊"),
        QUIT_REGISTER("放棄註冊")
    }

    /**
     * Only CM_FAIL and PHONE_FAIL can carry a reason parameter in logRegisterResult. The other two
     * are always sent with the bare name.
     */
    enum class RegisterResult(val eventName: String) {
        CM_SUCCESS("QX註冊成功"),
        CM_FAIL("QX註冊失敗"),
        PHONE_SUCCESS("手機註冊成功"),
        PHONE_FAIL("手機註冊失敗")
    }

    /**
     * localName is the from value that locateEmilyTabAt attaches to inner-tab events.
     */
    enum class MainTabLocation(val localName: String) {
        EMILY("露西頁籤"),
        CUSTOM_TARGET("自選股頁籤"),
        SUBSCRIPTION(""),
        CHAT_VIP("聊天室頁籤"),
        MORE("")
    }

    /**
     * localName is the from value in showStockDetailFromMainPage; toSortLocal adds a section
     * prefix to it for sorting events.
     */
    enum class EmilyTabLocation(val localName: String) {
        EVALUATION("評價頁"),
        DIVIDEND_YIELD("殖利率頁"),
        CLASSIFY("分類頁"),
        DISCUSS("討論區");

        /**
         * The EMILY main tab gets the EMILY section prefix, and every other main tab gets the
         * custom-target prefix. For example, DISCUSS under CUSTOM_TARGET, SUBSCRIPTION or MORE all
         * yield the custom-target prefix followed by DISCUSS's localName.
         */
        fun toSortLocal(mainTabLocation: MainTabLocation): String {
            return when (mainTabLocation) {
                EMILY -> "露西${localName}"
                else -> "自選股${localName}"
            }
        }
    }

    /**
     * enterFilterPage combines this with the current main tab to choose one of four from values.
     */
    enum class FilterPortLocation {
        BUTTON, CONDITION
    }

    /**
     * Several entries share one eventName: the three CONSTITUTION_CLICK_* entries, and the three
     * K_CHART_CHANGE_TO_* entries. logStockDetailEvent tells them apart by a button or menu
     * parameter. Another shared name therefore needs a matching branch there, and for timed ones
     * in logStockDetailEndTimeEvent too.
     */
    enum class StockDetailEvent(val eventName: String) {
        CLICK_TAB_NEWS("進入新聞頁"),
        CLICK_TAB_DISCUSS("從個股頁進入討論區"),
        CLICK_TAB_CONSTITUTION("進入體質頁"),
        CONSTITUTION_CLICK_ALL("點擊正常/不良按鈕"),
        CONSTITUTION_CLICK_NORMAL("點擊正常/不良按鈕"),
        CONSTITUTION_CLICK_ABNORMAL("點擊正常/不良按鈕"),
        CLICK_TAB_VALUATION("進入估價法頁"),
        CLICK_TAB_DIVIDEND("進入股利頁"),
        CLICK_TAB_BASIC_INFO("進入基本資料頁"),
        CLICK_TAB_EPS("進入EPS頁"),
        CLICK_TAB_REVENUE("進入月營收頁"),
        CLICK_TAB_RIVER("進入本益比河流圖頁"),
        VALUATION_SAVE_SETTINGS_SUCCESS("儲存個股設定"),
        VALUATION_CLICK_RESTORE_SETTINGS("還原原始設定"),
        VALUATION_CLICK_PRICE_SETTINGS("進入價格設定頁"),
        VALUATION_CLICK_DETAIL_DESCRIPTION("進入詳細說明頁"),
        K_CHART_CHANGE_TO_FOREIGN("切換日K副圖"),
        K_CHART_CHANGE_TO_INVESTMENT("切換日K副圖"),
        K_CHART_CHANGE_TO_SUMMARY("切換日K副圖"),
        CLICK_TAB_K_CHART("進入K線頁"),
        K_CHART_CLICK_Trend("進入今日頁面"),
        K_CHART_CLICK_DAY("進入日K頁面"),
        K_CHART_CLICK_WEEK("進入周K頁面"),
        K_CHART_CLICK_MONTH("進入月K頁面")
    }

    /**
     * value is sent as the Hint parameter. The start and end hint calls must pass the same entry
     * so that the timed event's parameters match.
     */
    enum class ConstitutionHint(val value: String) {
        EarnMoneyEveryYear("是否年年賺錢"),
        IsBadIndustry("是否為燒錢慘業"),
        IsEarnByNonOperating("是否靠副業賺錢"),
        IsInflation("是否印股票換鈔票"),
        IsInsiderDoNotWant("是否連內行人都不想持有"),
        IsLiabilitiesPressure("是否欠錢壓力大"),
        IsNoCash("是否現金斷水流"),
        IsNonOperatingLosses("是否業外虧損"),
        IsRevenueCooking("是否營收大灌水"),
        IsWeak("是否體質幼弱")
    }

    /**
     * logCustomGroupEvent sends only eventName, with the access parameter and no other data.
     */
    enum class CustomGroupEvent(val eventName: String) {
        CHANGE_CURRENT_GROUP("切換自選股群組成功"),
        CLICK_TARGET_EDITOR("點擊編輯選股按鈕"),
        CLICK_GROUP_EDITOR("點擊編輯群組按鈕"),
        CHANGE_GROUP_ITEM_ORDINAL("移動自選股排序"),
        DELETE_ITEM_IN_GROUP("刪除自選股成功"),
        ADDING_CUSTOM_GROUP("新增自選股群組成功"),
        DELETE_CUSTOM_GROUP("刪除自選股群組成功"),
        UPDATE_CUSTOM_GROUP_NAME("修改群組名稱"),
        ENTER_CUSTOM_GROUP_FILTER("篩選-自選股"),
        FINISH_CUSTOM_GROUP_FILTER("篩選-自選股(確定)"),
        ADD_MONITOR_FROM_LONG_CLICK("新增雲端監控-長按")
    }

    /**
     * localName becomes the from value in logCustomGroupAddStockSuccess.
     */
    enum class AddStockSuccessPort(val localName: String) {
        CUSTOM_GROUP("搜尋"),
        STOCK_DETAIL("個股")
    }

    /**
     * The objects log only their name. ClickVideo adds its title as which. ClickArticle's price
     * decides both the from value and the second paid-or-free event in logSubscriptionEvent.
     */
    sealed class SubscriptionEvent(val eventName: String) {
        object ClickFreeArticleTab : SubscriptionEvent("進入免費文章頁籤")
        object ClickVIPArticleTab : SubscriptionEvent("進入VIP文章頁籤")
        object ClickVIPVideoTab : SubscriptionEvent("進入VIP影音頁籤")
        class ClickVideo(val title: String) : SubscriptionEvent("觀看影音")
        class ClickArticle(val price: Int) : SubscriptionEvent("觀看文章")
    }

    /**
     * ClickMoreItem has an empty eventName because logMorePageEvent builds its event name from
     * itemName instead. SwitchNotification and OpenOtherApp each add one parameter, and the
     * objects add none.
     */
    sealed class MorePageEvent(val eventName: String) {
        object ClickEmilyIntroduction : MorePageEvent("點擊露西說明")
        class OpenOtherApp(val appName: String) : MorePageEvent("轉導其他app")
        object ClickShare : MorePageEvent("分享給好友")
        object ClickRating : MorePageEvent("app評分")
        class ClickMoreItem(val itemName: String) : MorePageEvent("")
        class SwitchNotification(val isSwitchOn: Boolean) : MorePageEvent("開關露西推播")
        object ClickLogout : MorePageEvent("登出成功")
    }

    /**
     * localName serves as the from value and as the suffix of the port-specific trigger and
     * purchase event names in iapOpenFrom and iapPurchaseSuccess.
     */
    enum class IapOpenPort(val localName: String) {
        ADVANCED_FILTER_BUTTON("進階條件按鈕"),
        PEGR_SWITCH("本益成長比法"),
        VIP_ARTICLE("VIP文章"),
        VIP_VIDEO("VIP影音"),
        VIP_CHAT_ROOM("VIP聊天室"),
        VIP_CLUB("VIP社團"),
        SORT_BUTTON("排序按鈕"),
        MONITOR_COUNT_OVER_LIMIT("監控數量超過限制"),
        CUSTOM_GROUP_STOCK_OVER_TRIAL_LIMIT("自選股數量超過限制"),
        VIP_RIVER_CHART("個股頁-本益比河流圖"),
        MONITOR_ORDER("到價監控股票代號排序"),
        LIMIT_SORT_BTN("排序按鈕試用達上限"),
        LIMIT_RIVER_CHART("河流圖試用達上限"),
        FILL_DAYS("填息天數"),
        PROFIT_ESTIMATE("計算損益"),
        STOCK_PRICE_SPECTRUM("股價光譜"),
        STOCK_ANALYSIS_ALL("個股分析_全部"),
        STOCK_ANALYSIS_VIP("個股分析_VIP"),
        FINANCIAL_MANAGEMENT("露西新手理財"),
        INVESTMENT("露西投資入門"),
        VIDEO_TUTORIAL("露西影音教學"),
        APP_INTRODUCTION("露西APP介紹"),
        FINANCIAL_REPORT_VIDEO("露西財報課程"),
        ADVANCED_CHOOSE_STOCK("露西進階選股"),
        EMILY_LIST_CHANGE("露西清單變動"),
        MORE("更多頁")
    }

    /**
     * localName is the which value reported while the purchase page was opened from SORT_BUTTON,
     * and the from value in logSortBtnTrialDialog.
     */
    enum class IapSortButtonPort(val localName: String) {
        CODE("股票代號"),
        PRICE("股價"),
        TRAFFIC_LIGHT("紅綠燈算法"),
        PE_RIVER("本益比河流圖"),
        STOCK_PRICE_SPECTRUM("股價光譜"),
        DIV_YID("殖利率"),
        CASH_DIV("現金股利"),
        STOCK_DIV("股票股利"),
        EX_DIV_DATE("除權息日期")
    }

    enum class VIPChatRoomEvent(val eventName: String) {
        SEND_MESSAGE("聊天室發送訊息")
    }

    /**
     * The two price-condition kinds are turned into a setting parameter by buildPriceParams.
     * DeleteCondition and ActiveCondition carry a stockID, and ClickMonitor has no parameter.
     */
    sealed class MonitorEvent(val eventName: String) {
        class PriceCondition(
            val operator: MonitorConditionDetail.Operator,
            val radioPrice: PriceRatio?
        ) : MonitorEvent("監控價格")

        class ModifyPriceCondition(
            val operator: MonitorConditionDetail.Operator,
            val radioPrice: PriceRatio?
        ) : MonitorEvent("修改監控條件")

        class DeleteCondition(val stockId: String) : MonitorEvent("刪除監控條件")
        class ActiveCondition(val stockId: String) : MonitorEvent("啟用監控")
        object ClickMonitor : MonitorEvent("進入雲端監控頁籤")
    }

    /**
     * fromValue becomes the from parameter of the notify-page event. FromPriceAlert also adds its
     * stockId.
     */
    sealed class EnterMonitorNotifyPageEvent(val fromValue: String) {
        object FromCustomGroup : EnterMonitorNotifyPageEvent("自選股頁鈴鐺")
        object FromMonitor : EnterMonitorNotifyPageEvent("雲控頁鈴鐺")
        class FromPriceAlert(val stockId: String) : EnterMonitorNotifyPageEvent("到價通知彈窗")
    }

    /**
     * Entries that share an eventName are told apart by the from parameter that logDiscussEvent
     * attaches. CLICK_PRAYER is the only one sent without parameters.
     */
    enum class DiscussEvent(val eventName: String) {
        SEND_MESSAGE_FROM_VIP_CHAT_ROOM("發送訊息途徑"),
        SEND_MESSAGE_FROM_DISCUSS("發送訊息途徑"),
        SEND_MESSAGE_FROM_DISCUSS_REPLY("發送訊息途徑"),
        SEND_MESSAGE_FROM_CLUB_POST("發送訊息途徑"),
        SEND_MESSAGE_FROM_CLUB_REPLY("發送訊息途徑"),
        CLICK_LIKE_FROM_DISCUSS("討論區點讚次數"),
        CLICK_LIKE_FROM_DISCUSS_REPLY("討論區點讚次數"),
        CLICK_LIKE_FROM_CLUB("專屬社團點讚次數"),
        CLICK_LIKE_FROM_CLUB_REPLY("專屬社團點讚次數"),
        CLICK_LIKE_FROM_CLUB_REPLY_REPLIER("專屬社團點讚次數"),
        CLICK_PRAYER("點擊我也想求"),
    }

    /**
     * locationName is placed between the fixed prefix and a DiscussAction's actionName to form the
     * event name.
     */
    enum class DiscussPageLocation(val locationName: String) {
        EMILY_DISCUSS("露西討論區"),
        CUSTOM_DISCUSS("自選股討論區"),
        STOCK_DISCUSS("個股討論區")
    }

    /**
     * actionName is appended after a DiscussPageLocation name. The payload decides how many events
     * go out and what they carry: one per stock id for REPLY_MESSAGE, and a from value chosen by
     * Location for CLICK_LIKE.
     */
    sealed class DiscussAction(val actionName: String) {
        /**
         * Picks one of three from wordings for a like; both logDiscussAction and
         * logForumInnerPageAction map it the same way.
         */
        enum class Location {
            HOMEPAGE,
            INNER_PAGE,
            REPLY,
        }

        class SEND_MESSAGE(val stockId: String) : DiscussAction("發送訊息")
        class REPLY_MESSAGE(val stockIds: List<String>) : DiscussAction("回覆討論")
        class CLICK_LIKE(val location: Location) : DiscussAction("點讚次數")
    }

    /**
     * Context of the article being viewed. logForumInnerPageAction takes its location name and
     * stock ids from here instead of from the action.
     */
    class InnerPageArticle(val location: DiscussPageLocation, val stockIds: List<String>)

    enum class DiscussDataFrom(val arg: String) {
        FROM_EMILY("露西討論"),
        FROM_ALL("全部討論")
    }

    /**
     * whichName is the which value that logDiscussTabLocation sends.
     */
    enum class DiscussTabLocation(val whichName: String) {
        EMILY_NEW("露西定存股最新討論"),
        EMILY_HOT("露西定存股最熱討論"),
        ALL_NEW("全部最新討論"),
        ALL_HOT("全部最熱討論");
    }

    /**
     * localName is the from value of addingCustomTargetSuccess, chosen by the last
     * locateAddingCustomPortAt call.
     */
    enum class AddingCustomTargetPort(val localName: String) {
        EMILY_SEARCH_BTN("搜尋股票"),
        EDIT_TARGET_IN_GROUP_BTN("編輯選股"),
        EMPTY_GROUP_BTN("自選股群組內"),
        STOCK_DETAIL_PLUS_BTN("個股頁")
    }

    /**
     * localName is the from value of addingMonitorSuccess, chosen by the last
     * enterAddMonitorPageFrom call.
     */
    enum class MonitorAddingPort(val localName: String) {
        STOCK_DETAIL("個股頁"),
        SEARCH("雲控搜尋"),
        CUSTOM_TARGET("雲控自選股挑選")
    }

    /**
     * localName is used directly as the event name by logVIPEvent.
     */
    sealed class VIPEvent(val localName: String) {
        object ENTER_CLUB : VIPEvent("進入專屬社團頁籤")
        object ENTER_AUTHOR : VIPEvent("進入露西專區頁籤")
        object ENTER_CHATROOM : VIPEvent("進入聊天室頁籤")
        class SEND_MESSAGE_FROM_CLUB(val stockIds: List<String>) : VIPEvent("從專屬社團發送訊息")
        object REPLY_MESSAGE_FROM_CLUB : VIPEvent("從專屬社團回覆討論")
    }

    /**
     * Builds the single setting parameter for price-monitor events. With no ratio, it reports a
     * custom price. Otherwise it joins a direction word to the ratio's flurryName. Only BIGGER
     * gets the greater-than word; every other operator gets the less-than word.
     */
    private fun buildPriceParams(
        operator: MonitorConditionDetail.Operator,
        radioPrice: PriceRatio?
    ): Map<String, String> {
        val priceType = if (operator == MonitorConditionDetail.Operator.BIGGER) "大於" else "小於"
        return if (radioPrice == null) {
            mapOf("setting" to "自訂價格")
        } else {
            mapOf("setting" to priceType + radioPrice.flurryName)
        }
    }

    /**
     * Only the application context reaches AnalyticAdapter.init, whatever Context the caller
     * passes. The false flag is forwarded as is.
     */
    fun initializeFlurryAgent(context: Context) {
        AnalyticAdapter.init(context.applicationContext, false)
    }

    /**
     * Resets only the main tab. The inner tabs, purchase ports, monitor flag, snapshots and stored
     * article keep their last values.
     */
    fun recoverSetting() {
        mainTabLocation = EMILY
    }

    /**
     * Stores the tab before logging, so that later calls such as enterFilterPage, locateEmilyTabAt
     * and showStockDetailFromMainPage use the right section. It then sends one entry event for the
     * tab.
     */
    fun locateMainTabAt(mainTabLocation: MainTabLocation) {
        // Qualified with the object name because the parameter has the same name as the property.
        FlurryManager.mainTabLocation = mainTabLocation

        when (mainTabLocation) {
            EMILY -> {
                logEvent("進入露西頁面")
            }

            CUSTOM_TARGET -> {
                logEvent("進入自選股頁面")
            }

            SUBSCRIPTION -> {
                logEvent("進入訂閱專區頁面_新")
            }

            CHAT_VIP -> {
                // The VIP group entry starts a timed event, which must be ended with
                // logEndTimedEvent under the same name. Pro users also get a second timed event,
                // sent without the access parameter.
                logEvent("進入VIP群組", needAccess = true, isTimedEvent = true)
                if (isPro(UserService.getInstance().authState)) {
                    logEvent("專業版用戶進入VIP社團頁", needAccess = false, isTimedEvent = true)
                }
            }

            MainTabLocation.MORE -> {
                logEvent("進入更多頁面")
            }
        }
    }

    /**
     * Every main tab other than EMILY, including SUBSCRIPTION and MORE, is reported with the
     * custom-target wording.
     */
    fun enterFilterPage(filterPortLocation: FilterPortLocation) {
        val actionName = when (filterPortLocation) {
            FilterPortLocation.BUTTON -> if (mainTabLocation == EMILY) "露西篩選按鈕" else "自選股篩選按鈕"
            FilterPortLocation.CONDITION -> if (mainTabLocation == EMILY) "露西條件" else "自選股條件"
        }

        logEvent("進入篩選頁面", mapOf("from" to actionName))
    }

    /**
     * Depends on both locateMainTabAt and locateEmilyTabAt having run: the main tab picks the
     * event name, and the matching inner-tab field supplies the from value.
     */
    fun showStockDetailFromMainPage(code: String) {
        if (mainTabLocation == EMILY) {
            logEvent("從露西列表進入個股頁", mapOf("from" to emilyTabLocation.localName, "stockID" to code))
        } else {
            logEvent("從自選股列表進入個股頁", mapOf("from" to customTabLocation.localName, "stockID" to code))
        }
    }

    /**
     * The from value is the current main tab's localName, so locateMainTabAt must be called before
     * this for the tag to be right.
     */
    fun locateEmilyTabAt(emilyTabLocation: EmilyTabLocation) {
        // Overwritten whatever the main tab is. After a call from a non-EMILY tab,
        // emilyTabLocation and customTabLocation therefore both hold the new tab.
        this.emilyTabLocation = emilyTabLocation

        when (emilyTabLocation) {
            EVALUATION -> {
                logEvent("進入評價頁面", mapOf("from" to mainTabLocation.localName))
            }

            DIVIDEND_YIELD -> {
                logEvent("進入殖利率頁面", mapOf("from" to mainTabLocation.localName))
            }

            CLASSIFY -> {
                logEvent("進入分類頁面", mapOf("from" to mainTabLocation.localName))
            }

            DISCUSS -> {
                logEvent("進入討論區", mapOf("from" to mainTabLocation.localName))
            }
        }

        // Routes the same value to the per-section field that showStockDetailFromMainPage reads
        // for that main tab.
        if (mainTabLocation == EMILY) {
            this.emilyTabLocation = emilyTabLocation
        } else {
            this.customTabLocation = emilyTabLocation
        }
    }

    /**
     * Maps a sort method to a sort-name event plus an order by parameter. The from value comes
     * from toSortLocal with the current inner tab and main tab. Any method without a branch
     * produces an empty tag and nothing is logged.
     */
    fun sortedMethodChange(method: SortingMethod) {
        val params: MutableMap<String, String> = mutableMapOf(
            "from" to emilyTabLocation.toSortLocal(
                mainTabLocation
            )
        )
        val tag: String = when (method) {
            SortingMethod.BY_TRAFFIC_LIGHT_ASC -> {
                // Ascending traffic-light order counts as a traffic-light sort on any non-EMILY
                // tab, or on the EMILY evaluation tab. On the other EMILY inner tabs it is
                // reported as the default code sort. For example, EMILY with DIVIDEND_YIELD gives
                // the code-sort name with order by default, while CUSTOM_TARGET with
                // DIVIDEND_YIELD gives the traffic-light name with low-to-high.
                if (mainTabLocation != EMILY || emilyTabLocation == EVALUATION) {
                    params["order by"] = "低到高"
                    "紅綠燈排序"
                } else {
                    params["order by"] = "default"
                    "股票代號排序"
                }
            }
            SortingMethod.BY_TRAFFIC_LIGHT_DESC -> {
                params["order by"] = "高到低"
                "紅綠燈排序"
            }
            SortingMethod.BY_CODE_VALUE_ASC -> {
                params["order by"] = "小到大"
                "股票代號排序"
            }
            SortingMethod.BY_CODE_VALUE_DESC -> {
                params["order by"] = "大到小"
                "股票代號排序"
            }
            SortingMethod.BY_PRICE_ASC -> {
                params["order by"] = "低到高"
                "股價排序"
            }
            SortingMethod.BY_PRICE_DESC -> {
                params["order by"] = "高到低"
                "股價排序"
            }
            SortingMethod.BY_DIVIDEND_YIELD_ASC -> {
                params["order by"] = "低到高"
                "最新殖利率排序"
            }
            SortingMethod.BY_DIVIDEND_YIELD_DESC -> {
                params["order by"] = "高到低"
                "最新殖利率排序"
            }
            SortingMethod.BY_CASH_DIV_ASC -> {
                params["order by"] = "低到高"
                "現金股利排序"
            }
            SortingMethod.BY_CASH_DIV_DESC -> {
                params["order by"] = "高到低"
                "現金股利排序"
            }
            SortingMethod.BY_STOCK_DIV_ASC -> {
                params["order by"] = "低到高"
                "股票股利排序"
            }
            SortingMethod.BY_STOCK_DIV_DESC -> {
                params["order by"] = "高到低"
                "股票股利排序"
            }
            SortingMethod.BY_NEAR_DATE_ASC -> {
                params["order by"] = "近到遠"
                "除權息日期排序"
            }
            SortingMethod.BY_NEAR_DATE_DESC -> {
                params["order by"] = "遠到近"
                "除權息日期排序"
            }
            else -> {
                ""
            }
        }
        // An empty tag means the method fell through to the else branch.
        if (tag.isNotEmpty()) {
            logEvent(tag, params.toMap())
        }
    }

    fun stockLongClick() {
        logEvent("新增自選股-長按")
    }

    /**
     * Also called by showStockDetailFromSearchPage, so a search that opens a detail page logs this
     * event as well as the detail one.
     */
    fun clickSearchTarget(code: String) {
        logEvent("搜尋股票", mapOf("stockID" to code))
    }

    /**
     * Reported to both sinks: AnalyticAdapter with the access parameter, and FBEventLogger.logger
     * under a fixed name.
     */
    fun iapRecoveryPurchase() {
        logEvent("回復購買")
        FBEventLogger.logger.logEvent("PSR_PurchaseReply_063")
    }

    /**
     * Reports a completed purchase using the entry point stored by the last iapOpenFrom call. The
     * order is: one event with from (plus which for SORT_BUTTON), a fixed FBEventLogger event with
     * the price Bundle, a bucket event chosen by the guid, then the per-port events and the
     * monitor-limit event unless the port is PEGR_SWITCH.
     */
    fun iapPurchaseSuccess(price: String?) {
        val params = mutableMapOf("from" to iapOpenPort.localName)
        // The Bundle carries only price, which may be null. The from and which values go only into
        // params.
        val parameter = Bundle()

        parameter.putString("price", price)
        if (iapOpenPort == SORT_BUTTON) {
            params["which"] = iapSortPort.localName
        }
        logEvent("購買成功", params.toMap())
        FBEventLogger.logger.logEvent("PSS_PurchaseSuccess_063", parameter)
        // 依 guid 末碼分組紀錄
        when (UserService.getInstance().guid?.last()) {
            '0', '1', '2', '3' -> {
                // Each bucket covers four lowercase hex characters. A null guid, or a last
                // character outside 0-9 and a-f (uppercase A-F included), matches no branch and
                // sends no bucket event.
                logEvent("購買成功0~3")
            }
            '4', '5', '6', '7' -> {
                logEvent("購買成功4~7")
            }
            '8', '9', 'a', 'b' -> {
                logEvent("購買成功8~b")
            }
            'c', 'd', 'e', 'f' -> {
                logEvent("購買成功c~f")
            }
        }

        // A PEGR_SWITCH purchase stops here. It gets no port-suffixed event, no per-port
        // FBEventLogger event and no monitor-limit event.
        if (iapOpenPort == PEGR_SWITCH) return

        // Every port except PEGR_SWITCH gets its own port-suffixed event. Only the five ports in
        // the when below also get a dedicated FBEventLogger event with the price Bundle.
        val customEventName = "購買成功-${iapOpenPort.localName}"
        logEvent(customEventName)
        when (iapOpenPort) {
            VIP_ARTICLE -> {
                FBEventLogger.logger.logEvent("PSS_SuccessVIPArticle_063", parameter)
            }
            VIP_VIDEO -> {
                FBEventLogger.logger.logEvent("PSS_SuccessVIPVideo_063", parameter)
            }
            VIP_CHAT_ROOM -> {
                FBEventLogger.logger.logEvent("PSS_SuccessVIPForum_063", parameter)
            }
            IapOpenPort.MORE -> {
                FBEventLogger.logger.logEvent("PSS_SuccessMore_063", parameter)
            }
            VIP_CLUB -> {
                FBEventLogger.logger.logEvent("PSS_SuccessVIPClub_063", parameter)
            }
            else -> {
            }
        }

        // The same port-suffixed name also goes to FBEventLogger.logger, without parameters.
        FBEventLogger.logger.logEvent(customEventName)

        // The flag stays true until cleanIAPFlag, so every purchase in between repeats this event
        // with the same monitorCode.
        if (monitorLimitTriggered) {
            logEvent("購買成功", mapOf("abtest" to "觸發購買-雲控$monitorCode"))
        }
    }

    /**
     * Uses the same from and which rules as iapPurchaseSuccess. iapOpenFrom must therefore have
     * run when the purchase page opened, or a stale port is reported.
     */
    fun clickIapPurchaseBtn() {
        val params = mutableMapOf("from" to iapOpenPort.localName)

        if (iapOpenPort == SORT_BUTTON) {
            params["which"] = iapSortPort.localName
        }

        logEvent("點擊內購頁購買", params)
        FBEventLogger.logger.logEvent("IAP_InAppPurchaseButton_063")
    }

    /**
     * Starts a timed event that logConstitutionHintClickedEndTimeEvent ends under the same name
     * and Hint parameter.
     */
    fun logConstitutionHintClickedEvent(hint: ConstitutionHint) {
        logEvent(
            "點擊體質提示說明",
            mapOf("Hint" to hint.value),
            isTimedEvent = true
        )
    }

    fun logConstitutionHintClickedEndTimeEvent(hint: ConstitutionHint) {
        logEndTimedEvent("點擊體質提示說明", mapOf("Hint" to hint.value))
    }

    fun logStockDetailWatchNewsEvent(stockId: String) {
        logEvent("觀看新聞", mapOf("stockID" to stockId))
    }

    /**
     * The search event goes first through clickSearchTarget, then the detail-page event; both
     * carry the same stock id.
     */
    fun showStockDetailFromSearchPage(code: String) {
        clickSearchTarget(code)
        logEvent("搜尋股票進入個股頁", mapOf("stockID" to code))
    }

    /**
     * Sends stock-detail events as timed events, except for five one-shot events. Before that, it
     * applies skipOnceStockDetailPageIndex: a marked page's entry event is dropped once, and the
     * index is cleared according to per-page rules.
     */
    fun logStockDetailEvent(event: StockDetailEvent) {
        // 指定分頁的進入事件只略過一次
        if (skipOnceStockDetailPageIndex == 0) {
            skipOnceStockDetailPageIndex = null
            if (listOf(
                    K_CHART_CLICK_Trend,
                    K_CHART_CLICK_DAY,
                    K_CHART_CLICK_WEEK,
                    K_CHART_CLICK_MONTH,
                ).contains(event)
            ) {
                return
            }
        } else if (skipOnceStockDetailPageIndex == 1) {
            // Index 1 drops the constitution tab entry and the three button events. The tab entry
            // leaves the skip armed, so the next button event is also dropped and only then clears
            // it. For example, the tab entry followed by NORMAL drops both and resets the index to
            // null, while an unrelated event in between is logged and leaves index 1 set.
            val onceEvent = listOf(
                CLICK_TAB_CONSTITUTION,
                CONSTITUTION_CLICK_ALL,
                CONSTITUTION_CLICK_NORMAL,
                CONSTITUTION_CLICK_ABNORMAL
            )

            if (onceEvent.contains(event)) {
                val consumeEvent = listOf(
                    CONSTITUTION_CLICK_ALL,
                    CONSTITUTION_CLICK_NORMAL,
                    CONSTITUTION_CLICK_ABNORMAL
                )

                if (consumeEvent.contains(event)) {
                    skipOnceStockDetailPageIndex = null
                }
                return
            }
        } else if (skipOnceStockDetailPageIndex == 2) {
            // Indexes 2, 4, 5, 7, 8, 9 and 10 share one rule: the next event of any kind clears
            // the skip, and it is dropped only if it is that page's entry event.
            skipOnceStockDetailPageIndex = null
            if (event == CLICK_TAB_DIVIDEND) {
                return
            }
        } else if (skipOnceStockDetailPageIndex == 4) {
            skipOnceStockDetailPageIndex = null
            if (event == CLICK_TAB_RIVER) {
                return
            }
        } else if (skipOnceStockDetailPageIndex == 5) {
            skipOnceStockDetailPageIndex = null
            if (event == CLICK_TAB_DISCUSS) {
                return
            }
        } else if (skipOnceStockDetailPageIndex == 6) {
            // Index 6 works like index 1 for the valuation page. The tab entry is dropped without
            // clearing the skip, and a price-settings or description event is dropped and clears
            // it.
            val onceEvent = mutableListOf(
                CLICK_TAB_VALUATION,
                VALUATION_CLICK_PRICE_SETTINGS,
                VALUATION_CLICK_DETAIL_DESCRIPTION
            )

            if (onceEvent.contains(event)) {
                val consumeEvent =
                    mutableListOf(
                        VALUATION_CLICK_PRICE_SETTINGS,
                        VALUATION_CLICK_DETAIL_DESCRIPTION
                    )
                if (consumeEvent.contains(event)) {
                    skipOnceStockDetailPageIndex = null
                }
                return
            }
        } else if (skipOnceStockDetailPageIndex == 7) {
            skipOnceStockDetailPageIndex = null
            if (event == CLICK_TAB_NEWS) {
                return
            }
        } else if (skipOnceStockDetailPageIndex == 8) {
            skipOnceStockDetailPageIndex = null
            if (event == CLICK_TAB_EPS) {
                return
            }
        } else if (skipOnceStockDetailPageIndex == 9) {
            skipOnceStockDetailPageIndex = null
            if (event == CLICK_TAB_REVENUE) {
                return
            }
        } else if (skipOnceStockDetailPageIndex == 10) {
            skipOnceStockDetailPageIndex = null
            if (event == CLICK_TAB_BASIC_INFO) {
                return
            }
        }

        // These five go out as one-shot events. Every other event starts a timed event, which
        // logStockDetailEndTimeEvent must end under the same eventName.
        val onceEvent = mutableListOf(
            VALUATION_SAVE_SETTINGS_SUCCESS,
            VALUATION_CLICK_RESTORE_SETTINGS,
            K_CHART_CHANGE_TO_FOREIGN,
            K_CHART_CHANGE_TO_INVESTMENT,
            K_CHART_CHANGE_TO_SUMMARY,
        )

        val eventName = event.eventName
        var params: Map<String, String>? = null

        // Only events that share an eventName get a parameter, which keeps them apart in the
        // report.
        when (event) {
            K_CHART_CHANGE_TO_FOREIGN -> params = mapOf("menu" to "外資買賣超")
            K_CHART_CHANGE_TO_INVESTMENT -> params = mapOf("menu" to "投信買賣超")
            K_CHART_CHANGE_TO_SUMMARY -> params = mapOf("menu" to "三大法人買賣超")
            CONSTITUTION_CLICK_ALL -> params = mapOf("button" to "全部")
            CONSTITUTION_CLICK_NORMAL -> params = mapOf("button" to "正常")
            CONSTITUTION_CLICK_ABNORMAL -> params = mapOf("button" to "不良")
            else -> {

            }
        }

        logEvent(
            eventName,
            params,
            isTimedEvent = !onceEvent.contains(event)
        )
    }

    /**
     * Rebuilds the same button parameter for the three constitution events so that the end matches
     * its start. It does not consult skipOnceStockDetailPageIndex.
     */
    fun logStockDetailEndTimeEvent(event: StockDetailEvent) {
        val eventName = event.eventName
        val params = when (event) {
            CONSTITUTION_CLICK_ALL -> mapOf("button" to "全部")
            CONSTITUTION_CLICK_NORMAL -> mapOf("button" to "正常")
            CONSTITUTION_CLICK_ABNORMAL -> mapOf("button" to "不良")
            else -> null
        }

        logEndTimedEvent(eventName, params)
    }

    /**
     * Reduces the binding result to one which value. A failed Result, or any error other than
     * NumberAlreadyBinding, keeps the verification-failed default. Success with no error reports
     * that the code was sent, and NumberAlreadyBinding reports that the phone is already
     * registered.
     */
    fun sendPhoneNumber(result: Result<BindingCellPhoneResult>) {
        var whichValue = "驗證失敗"

        if (result.isSuccess) {
            // getOrThrow returns the value here because isSuccess was checked just before.
            val error = result.getOrThrow().error

            if (error == null) {
                whichValue = "成功發送驗證碼"
            } else if (error is BindingCellPhoneResult.Error.NumberAlreadyBinding) {
                whichValue = "手機已註冊"
            }
        }

        logEvent(
            "輸入號碼進行綁定",
            mapOf("which" to whichValue),
            needAccess = true
        )
    }

    fun clickBindingCellphone(phoneNumber: String) {
        // An empty number is reported as a new binding; any non-empty number is reported as
        // already bound.
        val isFirstBinding = phoneNumber.isEmpty()
        logEvent(
            "點擊手機綁定",
            mapOf("which" to if (isFirstBinding) "新綁定" else "已綁定"),
            needAccess = true
        )
    }

    fun quitBindingCellphone(isVerifyPage: Boolean) {
        val from = if (isVerifyPage) "發送驗證碼頁" else "輸入手機號碼綁定頁"
        logEvent(
            "放棄手機綁定", mapOf("from" to from), needAccess = true
        )
    }

    fun bindingCellPhoneSuccess() {
        logEvent("手機綁定成功", needAccess = true)
    }

    /**
     * Starts the timed event that logLeaveEstimateProfitEvent ends under the same name.
     */
    fun logEnterEstimateProfitEvent() {
        logEvent("進入損益計算頁面", isTimedEvent = true)
    }

    fun logLeaveEstimateProfitEvent(periodId: Int?) {
        // A null id, or any id other than the five period radio buttons, is reported as custom.
        val periodStr = when (periodId) {
            R.id.radio_half_year -> "半年"
            R.id.radio_1year -> "一年"
            R.id.radio_3year -> "三年"
            R.id.radio_5year -> "五年"
            R.id.radio_10year -> "十年"
            else -> "自訂"
        }

        logEndTimedEvent("進入損益計算頁面", mapOf("from" to periodStr))
    }

    fun logEnterMonitorNotifyPageEvent(event: EnterMonitorNotifyPageEvent) {
        // Price-alert entries also carry the stock id; the other two sources send only from.
        val map = if (event is EnterMonitorNotifyPageEvent.FromPriceAlert) {
            mapOf("from" to event.fromValue, "stockID" to event.stockId)
        } else {
            mapOf("from" to event.fromValue)
        }

        logEvent("進入通知訊息頁", map)
    }

    /**
     * Only stores the port, which addingMonitorSuccess reports later. It must be called when the
     * editor opens for that report to be right.
     */
    fun enterAddMonitorPageFrom(monitorAddingPort: MonitorAddingPort) {
        this.monitorAddingPort = monitorAddingPort
    }

    /**
     * Both price-condition kinds use buildPriceParams, so they carry the same setting wording and
     * differ only by event name. ClickMonitor is sent with no parameters.
     */
    fun logMonitorEvent(event: MonitorEvent) {
        val eventName = event.eventName
        val params = when (event) {
            is MonitorEvent.PriceCondition -> buildPriceParams(event.operator, event.radioPrice)
            is MonitorEvent.ModifyPriceCondition -> buildPriceParams(event.operator, event.radioPrice)
            is MonitorEvent.ActiveCondition -> mapOf("stockID" to event.stockId)
            is MonitorEvent.DeleteCondition -> mapOf("stockID" to event.stockId)
            else -> null
        }

        logEvent(eventName, params)
    }

    /**
     * The single path to AnalyticAdapter for events. With needAccess true (the default), the
     * parameters are copied with toMutableMap and an access entry from ProModeHelper.isProMode is
     * added, replacing any access key the caller passed; the caller's map itself is not changed.
     * With needAccess false, the parameters go through unchanged.
     */
    fun logEvent(
        eventName: String,
        parameters: Map<String, String>? = null,
        needAccess: Boolean = true,
        isTimedEvent: Boolean = false
    ) {
        // The access path below uses the four-argument AnalyticAdapter.logEvent, with a fixed false.
        if (!needAccess) {
            AnalyticAdapter.logEvent(eventName, parameters, isTimedEvent)
            return
        }
        val access = if (ProModeHelper.isProMode) "專業版" else "試用版"
        // A null map becomes an empty one, so every access-tagged event carries at least the
        // access entry.
        val params = parameters?.toMutableMap() ?: mutableMapOf()
        params["access"] = access
        AnalyticAdapter.logEvent(eventName, params, isTimedEvent, false)
    }

    fun logNotifyClick(intent: Intent) {
        // Reads the title that dealIntentToLogNotifyClick stored under the same extra key. An
        // intent without that extra returns before anything is logged.
        val from: String = intent.getStringExtra("notify_library_title_key") ?: return

        logEvent("推播點擊數", mapOf("from" to from))
    }

    fun dealIntentToLogNotifyClick(intent: Intent, title: String) {
        // Only tags the intent; logNotifyClick logs the click when the intent is received.
        intent.putExtra("notify_library_title_key", title)
    }

    fun locateAddingCustomPortAt(addingCustomTargetPort: AddingCustomTargetPort) {
        this.addingCustomTargetPort = addingCustomTargetPort
    }

    fun logRegisterResult(result: RegisterResult, failReason: String? = null) {
        // A reason is attached only for CM_FAIL or PHONE_FAIL with a non-null, non-empty
        // failReason. Everything else sends the bare name, without the access parameter.
        val parameter = if ((result == CM_FAIL || result == PHONE_FAIL)
            && failReason.isNotNullOrEmpty()
        ) {
            mapOf<String, String>(
                "reason" to failReason
            )
        } else null

        logEvent(result.eventName, parameters = parameter, needAccess = false)
    }

    /**
     * The caller's isPro picks the event name here, not ProModeHelper; both names are sent without
     * the access parameter.
     */
    fun logLoginSuccess(isPro: Boolean) {
        if (isPro) {
            logEvent("專業版用戶登入", needAccess = false)
        } else {
            logEvent("試用版用戶登入", needAccess = false)
        }
    }

    fun logLoginEvent(event: LoginEvent) {
        logEvent(eventName = event.eventName, needAccess = false)
    }

    /**
     * Sends only a bucket event chosen by the guid's last character. A null guid, or a last
     * character outside lowercase 0-9 and a-f, sends nothing.
     */
    fun logBuyBtnClick() {
        val guid = UserService.getInstance().guid
        // 依 guid 末碼分組紀錄
        when (guid?.last()) {
            '0', '1', '2', '3' -> {
                logEvent("點擊內購0~3")
            }
            '4', '5', '6', '7' -> {
                logEvent("點擊內購4~7")
            }
            '8', '9', 'a', 'b' -> {
                logEvent("點擊內購8~b")
            }
            'c', 'd', 'e', 'f' -> {
                logEvent("點擊內購c~f")
            }
        }
    }

    /**
     * ClickArticle produces two events: the generic view event with a paid or free from value,
     * then a separate paid or free view event. A price above 0 counts as paid; 0 or below counts
     * as free. For example, price 0 sends the free wording twice.
     */
    fun logSubscriptionEvent(event: SubscriptionEvent) {
        val eventName = event.eventName
        val parameters = when (event) {
            is SubscriptionEvent.ClickVideo -> mapOf("which" to event.title)
            is SubscriptionEvent.ClickArticle -> {
                mapOf("from" to if (event.price > 0) "VIP 付費文章" else "免費文章")
            }
            else -> {
                null
            }
        }
        logEvent(eventName, parameters)

        if (event is SubscriptionEvent.ClickArticle) {
            if (event.price > 0) {
                logEvent("觀看付費文章")
            } else {
                logEvent("觀看免費文章")
            }
        }
    }

    fun logDiscussTabLocation(
        scopeType: StockForumViewModel.ScopeType,
        fromApp: StockForumViewModel.FromApp
    ) {
        // An EMILY source gives an EMILY entry and any other source an ALL entry. LATEST gives the
        // newest variant, and any other scope gives the hot one.
        val location = if (fromApp == StockForumViewModel.FromApp.EMILY) {
            if (scopeType == StockForumViewModel.ScopeType.LATEST) {
                DiscussTabLocation.EMILY_NEW
            } else {
                DiscussTabLocation.EMILY_HOT
            }
        } else {
            if (scopeType == StockForumViewModel.ScopeType.LATEST) {
                DiscussTabLocation.ALL_NEW
            } else {
                DiscussTabLocation.ALL_HOT
            }
        }

        // The event is sent only while the main tab is EMILY or CUSTOM_TARGET; the other main tabs
        // log nothing.
        when (mainTabLocation) {
            EMILY -> {
                logEvent(
                    "從露西頁進入討論區",
                    mapOf("which" to location.whichName)
                )
            }

            CUSTOM_TARGET -> {
                logEvent(
                    "從自選股頁進入討論區",
                    mapOf("which" to location.whichName)
                )

            }

            else -> {

            }
        }
    }

    fun logDiscussAction(
        location: DiscussPageLocation,
        action: DiscussAction,
    ) {
        // The event name is the prefix, then the location's name, then the action's name. For
        // example, STOCK_DISCUSS with SEND_MESSAGE joins the prefix, the stock-discussion name and
        // the send name.
        val eventName = "從${location.locationName}${action.actionName}"

        // SEND_MESSAGE and REPLY_MESSAGE keep the access parameter, while likes are sent without
        // it.
        if (action is DiscussAction.SEND_MESSAGE) {
            logEvent(
                eventName,
                mapOf("stockID" to action.stockId),
                needAccess = true
            )
        } else if (action is DiscussAction.REPLY_MESSAGE) {
            // One event per stock id, so an empty list sends nothing.
            action.stockIds.forEach {
                logEvent(
                    eventName,
                    mapOf("stockID" to it),
                    needAccess = true
                )
            }

        } else if (action is DiscussAction.CLICK_LIKE) {
            when (action.location) {
                DiscussAction.Location.HOMEPAGE -> {
                    logEvent(
                        eventName,
                        mapOf("from" to "首頁發文按讚"),
                        needAccess = false
                    )
                }

                DiscussAction.Location.INNER_PAGE -> {
                    logEvent(
                        eventName,
                        mapOf("from" to "內頁發文按讚"),
                        needAccess = false
                    )
                }

                DiscussAction.Location.REPLY -> {
                    logEvent(
                        eventName,
                        mapOf("from" to "內頁回文按讚"),
                        needAccess = false
                    )
                }
            }
        }
    }

    fun logForumInnerPageAction(action: DiscussAction) {
        // Location and stock ids come from the article stored by setInnerPageArticle, not from the
        // action. Without a stored article, nothing is logged.
        val article = innerPageArticle ?: return

        val eventName = "從${article.location.locationName}${action.actionName}"

        if (action is DiscussAction.REPLY_MESSAGE) {
            // Iterates the article's ids, so REPLY_MESSAGE's own stockIds list plays no part here.
            article.stockIds.forEach {
                logEvent(
                    eventName,
                    mapOf("stockID" to it),
                    needAccess = true
                )
            }
        }  else if (action is DiscussAction.CLICK_LIKE) {
            when (action.location) {
                DiscussAction.Location.HOMEPAGE -> {
                    logEvent(
                        eventName,
                        mapOf("from" to "首頁發文按讚"),
                        needAccess = false
                    )
                }

                DiscussAction.Location.INNER_PAGE -> {
                    logEvent(
                        eventName,
                        mapOf("from" to "內頁發文按讚"),
                        needAccess = false
                    )
                }

                DiscussAction.Location.REPLY -> {
                    logEvent(
                        eventName,
                        mapOf("from" to "內頁回文按讚"),
                        needAccess = false
                    )
                }
            }
        } else if (action is DiscussAction.SEND_MESSAGE) {

        }
    }

    /**
     * The article stays until it is replaced; nothing in this object sets it back to null.
     */
    fun setInnerPageArticle(innerPageArticle: InnerPageArticle) {
        this.innerPageArticle = innerPageArticle
    }

    fun askForCustomService(isFromChatRoom: Boolean) {
        // from separates the chat-room entry point from the more-page entry point.
        logEvent(
            "聯繫客服",
            mapOf("from" to if (isFromChatRoom) "聊天室右上角" else "更多頁按鈕"),
            needAccess = true
        )
    }

    fun logCustomGroupEvent(event: CustomGroupEvent) {
        val eventName = event.eventName
        logEvent(
            eventName,
            null,
            needAccess = true
        )
    }

    fun logVIPChatRoomEvent(event: VIPChatRoomEvent) {
        val eventName = event.eventName
        logEvent(
            eventName,
            null,
            needAccess = true
        )
    }

    fun logVIPEvent(event: VIPEvent) {
        // ENTER_CHATROOM and ENTER_CLUB start timed events under their localName, and
        // REPLY_MESSAGE_FROM_CLUB is one-shot.
        when (event) {
            VIPEvent.ENTER_CHATROOM -> {
                logEvent(
                    event.localName,
                    isTimedEvent = true
                )
            }
            VIPEvent.ENTER_AUTHOR -> {

            }
            VIPEvent.ENTER_CLUB -> {
                logEvent(
                    event.localName,
                    isTimedEvent = true
                )
            }
            VIPEvent.REPLY_MESSAGE_FROM_CLUB -> {
                logEvent(
                    event.localName
                )
            }
            is VIPEvent.SEND_MESSAGE_FROM_CLUB -> {
                // One event per stock id; an empty list still sends a single event without a
                // stockID.
                if (event.stockIds.isNotEmpty()) {
                    event.stockIds.forEach {
                        logEvent(
                            event.localName,
                            mapOf("stockID" to it)
                        )
                    }
                } else {
                    logEvent(
                        event.localName
                    )
                }
            }
        }

    }

    fun logDiscussEvent(event: DiscussEvent) {
        val eventName = event.eventName

        // This when has no else and its result is used, so it must cover every DiscussEvent. A new
        // entry will not compile until it is given a branch here.
        val params = when (event) {
            DiscussEvent.CLICK_LIKE_FROM_CLUB -> mapOf("from" to "首頁發文按讚")
            DiscussEvent.CLICK_LIKE_FROM_CLUB_REPLY -> mapOf("from" to "內頁發文按讚")
            DiscussEvent.CLICK_LIKE_FROM_CLUB_REPLY_REPLIER -> mapOf("from" to "內頁回文按讚")
            DiscussEvent.CLICK_LIKE_FROM_DISCUSS -> mapOf("from" to "個股討論區首頁")
            DiscussEvent.CLICK_LIKE_FROM_DISCUSS_REPLY -> mapOf("from" to "個股討論區訊息內頁")
            DiscussEvent.SEND_MESSAGE_FROM_CLUB_POST -> mapOf("from" to "社團發文按鈕")
            DiscussEvent.SEND_MESSAGE_FROM_CLUB_REPLY -> mapOf("from" to "社團回覆討論頁")
            DiscussEvent.SEND_MESSAGE_FROM_DISCUSS -> mapOf("from" to "個股討論區首頁")
            DiscussEvent.SEND_MESSAGE_FROM_DISCUSS_REPLY -> mapOf("from" to "個股討論區訊息內頁")
            DiscussEvent.SEND_MESSAGE_FROM_VIP_CHAT_ROOM -> mapOf("from" to "VIP聊天室")
            DiscussEvent.CLICK_PRAYER -> null
        }

        logEvent(
            eventName,
            params
        )
    }

    /**
     * Records the purchase entry point for the later clickIapPurchaseBtn and iapPurchaseSuccess,
     * then logs the trigger to both sinks. PEGR_SWITCH stops after the common trigger events.
     * Other ports also get a port-suffixed event, and five of them get a dedicated FBEventLogger
     * event.
     */
    fun iapOpenFrom(
        iapOpenPort: IapOpenPort,
        iapSubButtonPort: IapSortButtonPort? = null
    ) {
        this.iapOpenPort = iapOpenPort

        // A null sort port keeps the earlier iapSortPort, so a later SORT_BUTTON open without one
        // reports the previous which value.
        iapSubButtonPort?.let {
            this.iapSortPort = it
        }

        val params = mutableMapOf("from" to iapOpenPort.localName)

        // Reads the property that was just assigned, so it equals the parameter.
        if (this.iapOpenPort == SORT_BUTTON) {
            params["which"] = this.iapSortPort.localName
        }
        logEvent("觸發購買", params)
        FBEventLogger.logger.logEvent("PST_PurchaseTrigger_063")

        if (this.iapOpenPort == PEGR_SWITCH) return

        // Reuses params, so the port-suffixed event carries the same from and which values.
        logEvent("觸發購買-${this.iapOpenPort.localName}", params)
        when (iapOpenPort) {
            VIP_ARTICLE -> {
                FBEventLogger.logger.logEvent("PST_TriggerVIPArticle_063")
            }
            VIP_VIDEO -> {
                FBEventLogger.logger.logEvent("PST_TriggerVIPVideo_063")
            }
            VIP_CHAT_ROOM -> {
                FBEventLogger.logger.logEvent("PST_TriggerVIPForum_063")
            }
            IapOpenPort.MORE -> {
                FBEventLogger.logger.logEvent("PST_TriggerMore_063")
            }
            VIP_CLUB -> {
                FBEventLogger.logger.logEvent("PST_TriggerVIPClub_063")
            }
            else -> {
            }
        }
    }

    fun setPEGR() {
        logEvent("進階評價方法設定", mapOf("button" to "本益成長比法"))
    }

    /**
     * Snapshots the setting before the user edits it; endChangeValuationMethodSetting compares
     * against this copy, so the two calls must bracket one edit. The discount is assigned
     * explicitly after copy() so the snapshot holds the passed setting's current discount.
     */
    fun startChangeValuationMethodSetting(setting: ValuationMethodSetting) {
        this.valuationSetting = setting.copy()
        valuationSetting.marginOfSafetyDiscount = setting.marginOfSafetyDiscount
    }

    fun startChangeFilterCondition(viewConditions: ArrayList<FilterConditions.TitleContainer>) {
        // Keeps only the Condition entries as (type, switch) pairs; other TitleContainer kinds are
        // dropped.
        this.filterConditionPairs = viewConditions.filterIsInstance<FilterConditions.Condition>()
            .map {
                it.type to it.isSwitchOn
            }
    }

    fun startChangeEmilyFilter(emilyFilter: EmilyFilter) {
        // Baseline for endChangeEmilyFilter; it must be taken before the user starts changing the
        // filter.
        this.emilyFilter = emilyFilter.copy()
    }

    /**
     * Logs one event per flag that differs from the baseline, in a fixed order. The first four
     * flags use the basic-filter event name and the rest the advanced one. The baseline is not
     * refreshed, so a second end call compares against the same start.
     */
    fun endChangeEmilyFilter(updateFilter: EmilyFilter) {
        if (this.emilyFilter.isTrafficLightStockON != updateFilter.isTrafficLightStockON) {
            logEvent("基本條件篩選", mapOf("button" to "適用紅綠燈評價股"))
        }
        if (this.emilyFilter.isUnderCheapPriceON != updateFilter.isUnderCheapPriceON) {
            logEvent("基本條件篩選", mapOf("button" to "便宜價以下"))
        }
        if (this.emilyFilter.isUnderReasonablePriceON != updateFilter.isUnderReasonablePriceON) {
            logEvent("基本條件篩選", mapOf("button" to "合理價以下"))
        }
        if (this.emilyFilter.isRemoveRichnessCycleON != updateFilter.isRemoveRichnessCycleON) {
            logEvent("基本條件篩選", mapOf("button" to "剔除景氣循環股"))
        }
        if (this.emilyFilter.isQualifiedON != updateFilter.isQualifiedON) {
            logEvent("進階條件篩選", mapOf("button" to "體質合格(7分以上)"))
        }
        if (this.emilyFilter.isYieldRatioOver4ON != updateFilter.isYieldRatioOver4ON) {
            logEvent("進階條件篩選", mapOf("button" to "殖利率4%以上"))
        }
        if (this.emilyFilter.isProfitEveryYearON != updateFilter.isProfitEveryYearON) {
            logEvent("進階條件篩選", mapOf("button" to "年年賺錢"))
        }
        if (this.emilyFilter.isPaidDividendEveryYearON != updateFilter.isPaidDividendEveryYearON) {
            logEvent("進階條件篩選", mapOf("button" to "年年發股息"))
        }
        if (this.emilyFilter.isListingOver10YearsON != updateFilter.isListingOver10YearsON) {
            logEvent("進階條件篩選", mapOf("button" to "上市10年以上"))
        }
        if (this.emilyFilter.isMediumLargeStockON != updateFilter.isMediumLargeStockON) {
            logEvent("進階條件篩選", mapOf("button" to "中大型股"))
        }
    }

    fun endChangeValuationMethodSetting(setting: ValuationMethodSetting) {
        // The save event goes through logStockDetailEvent as a one-shot event. It also clears a
        // pending skip index of 0, 2, 4, 5, 7, 8, 9 or 10, but leaves 1 and 6 set.
        logStockDetailEvent(VALUATION_SAVE_SETTINGS_SUCCESS)

        if (setting.isSwitchOfDividendNowOn != valuationSetting.isSwitchOfDividendNowOn) {
            logEvent(
                "基礎評價方法設定",
                mapOf("button" to "股利法(當期)")
            )
        }

        if (setting.isSwitchOfDividend10YearsOn != valuationSetting.isSwitchOfDividend10YearsOn) {
            logEvent(
                "基礎評價方法設定",
                mapOf("button" to "股利法(十年)")
            )
        }

        if (setting.isSwitchOfPricePastYearsOn != valuationSetting.isSwitchOfPricePastYearsOn) {
            logEvent(
                "基礎評價方法設定",
                mapOf("button" to "歷年股價法")
            )
        }

        if (setting.isSwitchOfPEROn != valuationSetting.isSwitchOfPEROn) {
            logEvent(
                "基礎評價方法設定",
                mapOf("button" to "本益比法")
            )
        }

        if (setting.isSwitchOfPBROn != valuationSetting.isSwitchOfPBROn) {
            logEvent(
                "基礎評價方法設定",
                mapOf("button" to "股價淨值比法")
            )
        }

        // Sends the new discount, not the old one, as its toString form.
        if (setting.marginOfSafetyDiscount != valuationSetting.marginOfSafetyDiscount) {
            logEvent(
                "安全邊際折數調整",
                mapOf("discount" to setting.marginOfSafetyDiscount.toString())
            )
        }

        // The PEGR switch is the only one reported under the advanced-method event name; the five
        // switches above use the basic-method name.
        if (setting.isSwitchOfPEGROn != valuationSetting.isSwitchOfPEGROn) {
            logEvent(
                "進階評價方法設定",
                mapOf("button" to "本益成長比法")
            )
        }
    }

    fun endChangeFilterCondition(viewConditions: ArrayList<FilterConditions.TitleContainer>) {
        // Compares every snapshot pair with every current pair and logs when the same type has a
        // different switch state. Types that appear in only one list are ignored, and a type
        // listed more than once is compared once per matching pair. For example, snapshot
        // (YEARLY_PROFIT, false) against view (YEARLY_PROFIT, true) logs the yearly-profit
        // advanced event once.
        val viewPairs = viewConditions.filterIsInstance<FilterConditions.Condition>().map {
            it.type to it.isSwitchOn
        }

        for (modelpair in filterConditionPairs) {
            for (viewPair in viewPairs) {
                if (modelpair.first == viewPair.first && modelpair.second != viewPair.second) {
                    // Only the nine listed types are reported; a changed switch of any other type
                    // falls to the empty else.
                    when (modelpair.first) {
                        Type.UNDER_CHEAP_PRICE -> {
                            logEvent(
                                "基本條件篩選",
                                mapOf("button" to "便宜價以下")
                            )
                        }

                        Type.UNDER_REASONABLE_PRICE -> {
                            logEvent(
                                "基本條件篩選",
                                mapOf("button" to "合理價以下")
                            )
                        }

                        Type.REMOVE_RICHNESS_CYCLE -> {
                            logEvent(
                                "基本條件篩選",
                                mapOf("button" to "剔除景氣循環股")
                            )
                        }

                        Type.QUALIFIED_ABOVE_7PT -> {
                            logEvent(
                                "進階條件篩選",
                                mapOf("button" to "體質合格(7分以上)")
                            )
                        }

                        Type.DIVIDEND_YIELD_OVER_4PER -> {
                            logEvent(
                                "進階條件篩選",
                                mapOf("button" to "殖利率4%以上")
                            )
                        }

                        Type.YEARLY_PROFIT -> {
                            logEvent(
                                "進階條件篩選",
                                mapOf("button" to "年年賺錢")
                            )

                        }

                        Type.YEARLY_PAY_DIVIDEND -> {
                            logEvent(
                                "進階條件篩選",
                                mapOf("button" to "年年發股息")
                            )
                        }

                        Type.LISTING_10_YEARS -> {
                            logEvent(
                                "進階條件篩選",
                                mapOf("button" to "上市10年以上")
                            )
                        }

                        Type.MEDIUM_LARGE_STOCK -> {
                            logEvent(
                                "進階條件篩選",
                                mapOf("button" to "中大型股")
                            )
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }

    fun logRiverChartTrialDialog(stockId: String) {
        logEvent(
            "試用河流圖",
            mapOf("stockID" to stockId)
        )
    }

    fun logSortBtnTrialDialog(iapOpenBtnPort: IapSortButtonPort) {
        logEvent(
            "試用排序按鈕",
            mapOf("from" to iapOpenBtnPort.localName)
        )
    }

    /**
     * Clears only the flag; monitorCode keeps the last code.
     */
    fun cleanIAPFlag() {
        this.monitorLimitTriggered = false
    }

    fun logCustomGroupAddStockSuccess(from: AddStockSuccessPort) {
        logEvent("SWL_stockAddSuccess", mapOf("from" to from.localName))
    }

    /**
     * Reports the port from the last locateAddingCustomPortAt call, or EMILY_SEARCH_BTN if there
     * was none.
     */
    fun addingCustomTargetSuccess() {
        logEvent("新增自選股成功", mapOf("from" to addingCustomTargetPort.localName))
    }

    fun addingMonitorSuccess(stockId: String) {
        // Reports the port from the last enterAddMonitorPageFrom call, or STOCK_DETAIL if there
        // was none.
        logEvent("新增監控條件", mapOf("from" to monitorAddingPort.localName, "stockID" to stockId))
    }

    /**
     * Arms the flag that iapPurchaseSuccess reads, remembers the code, and logs the trigger
     * without the access parameter. The code is appended to the event name, so code X yields the
     * trigger prefix followed by X.
     */
    fun logMonitorLimitTrigger(code: String) {
        this.monitorLimitTriggered = true
        this.monitorCode = code
        logEvent("觸發購買-雲控$code", needAccess = false)
    }

    fun logInAppReview(action: InAppReviewAction, account: String) {
        // Each action maps to a fixed name; the account is sent as a parameter.
        logEvent(
            eventName = when (action) {
                InAppReviewAction.TRIGGER -> "inappReviewTriggered"
                InAppReviewAction.CLICK_LIKE -> "inappReviewSatisfying"
                InAppReviewAction.CLICK_SOSO -> "inappReviewSuggestion"
                InAppReviewAction.CLICK_EXIT -> "inappReviewExit"
            },
            parameters = mapOf("account" to account),
            needAccess = true
        )
    }

    fun logClickMarketPage(action: ClickMarketPage) {
        val eventName = when (action) {
            ClickMarketPage.CLICK_TREND -> "IDX_PriceChart_reached"
            ClickMarketPage.CLICK_K_LINE -> "IDX_CandlestickChart_reached"
            ClickMarketPage.CLICK_DISCUSS -> "IDX_Forum_reached"
            ClickMarketPage.CLICK_MARKET_PROSPERITY -> "IDX_BusinessIndicator_reached"
        }

        // Every tab sends the same by value, whether it was reached by a tap or a swipe.
        logEvent(
            eventName,
            parameters = mapOf("by" to "ClickTab/SlidePage"),
            needAccess = true
        )
    }

    fun logClickKLineType(action: ClickKLineType) {
        val which = when (action) {
            ClickKLineType.CLICK_DAY -> "日K"
            ClickKLineType.CLICK_WEEK -> "週K"
            ClickKLineType.CLICK_MONTH -> "月K"
        }

        logEvent(
            "IDX_CandlestickChartLineTime_clicked",
            parameters = mapOf("which" to which),
        )
    }

    fun logClickDiscussType(action: ClickDiscussType) {
        val which = when (action) {
            ClickDiscussType.CLICK_LATEST -> "最新"
            ClickDiscussType.CLICK_POPULAR -> "熱門"
        }

        logEvent(
            "IDXdiscussion_subtab_clicked",
            parameters = mapOf("which" to which),
        )
    }

    fun logMorePageEvent(event: MorePageEvent) {
        // ClickMoreItem is logged under a name built from its itemName, because its eventName is
        // empty. The other events use eventName, with SwitchNotification adding an on or off
        // button value and OpenOtherApp adding the app name.
        if (event is MorePageEvent.ClickMoreItem) {
            logEvent(
                "點擊${event.itemName}",
            )
        } else {
            logEvent(
                eventName = event.eventName,
                parameters = when (event) {
                    is MorePageEvent.SwitchNotification -> mapOf("button" to toOnOffText(event.isSwitchOn))
                    is MorePageEvent.OpenOtherApp -> mapOf("app" to event.appName)
                    else -> null
                },
            )
        }
    }

    private fun toOnOffText(isOn: Boolean): String {
        return if (isOn) "on" else "off"
    }

    /**
     * 結束計時事件
     */
    fun logEndTimedEvent(
        eventName: String,
        description: Map<String, String>? = null
    ) {
        // Passes the name and map on to AnalyticAdapter.logEndTimedEvent. Callers in this object
        // pair it with a logEvent start made with isTimedEvent true under the same name.
        AnalyticAdapter.logEndTimedEvent(eventName = eventName, description = description)
    }

    fun logFBFirstLoginEvent(isFromRegisterPage: Boolean) {
        val from = if (isFromRegisterPage) "註冊頁FB註冊" else "登入頁FB快速登入"
        // The third positional argument is needAccess, so this event goes out without the access
        // parameter.
        logEvent("FB註冊後登入", mapOf("from" to from), false)
    }
}
