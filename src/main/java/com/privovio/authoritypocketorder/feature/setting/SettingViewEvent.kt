/*
 * One-off events of the settings screen: open a web page, show a toast, or leave after logout.
 */
package com.privovio.authoritypocketorder.feature.setting

sealed class SettingViewEvent {
    class WebPage(val url: String) : SettingViewEvent()

    class Toast(val message: String) : SettingViewEvent()

    class Logout : SettingViewEvent()
}
