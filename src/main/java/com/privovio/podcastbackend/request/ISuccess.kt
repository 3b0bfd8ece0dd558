/*
 * Contract for results that report success plus an error code and message; the companion values
 * serve as fallbacks.
 */
package com.privovio.podcastbackend.request

interface ISuccess {

    /**
     * 是否請求成功
     */
    fun isResponseSuccess(): Boolean

    /**
     * 錯誤狀態碼
     */
    val errorCode: Int

    /**
     * 錯誤訊息
     */
    val errorMessage: String

    companion object {
        const val DEFAULT_ERROR_CODE: Int = -1
        const val DEFAULT_ERROR_MESSAGE = "Default Message"
    }
}
