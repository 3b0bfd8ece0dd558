/*
 * Where the user opened the subscription page from; each entry carries the purchase-entry port
 * that the analytics report for it.
 */
package com.privovio.elsafen.model

import com.privovio.elsafen.service.FlurryManager.IapOpenPort

enum class PurchaseFrom(val iapLog: FlurryIapLog) {
    VIP_CHAT_ROOM(FlurryIapLog(IapOpenPort.VIP_CHAT_ROOM, null)),
    VIP_CLUB(FlurryIapLog(IapOpenPort.VIP_CLUB, null)),
    ADVANCED_CHOOSE_STOCK(FlurryIapLog(IapOpenPort.ADVANCED_CHOOSE_STOCK, null)),
    FINANCIAL_REPORT_VIDEO(FlurryIapLog(IapOpenPort.FINANCIAL_REPORT_VIDEO, null)),
    APP_INTRODUCTION(FlurryIapLog(IapOpenPort.APP_INTRODUCTION, null)),
    FINANCIAL_MANAGEMENT(FlurryIapLog(IapOpenPort.FINANCIAL_MANAGEMENT, null)),
    INVESTMENT(FlurryIapLog(IapOpenPort.INVESTMENT, null)),
    VIDEO_TUTORIAL(FlurryIapLog(IapOpenPort.VIDEO_TUTORIAL, null)),
    STOCK_ANALYSIS_VIP(FlurryIapLog(IapOpenPort.STOCK_ANALYSIS_VIP, null)),
    STOCK_ANALYSIS_ALL(FlurryIapLog(IapOpenPort.STOCK_ANALYSIS_ALL, null))
}
