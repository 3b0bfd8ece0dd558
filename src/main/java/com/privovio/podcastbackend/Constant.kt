/*
 * Negative error codes separating server response failures from unsupported server features.
 */
package com.privovio.podcastbackend

internal object Constant {
    const val SERVICE_ERROR_CODE = -1 // 伺服器回應錯誤
    const val SERVICE_NOT_SUPPORT_ERROR_CODE = -2 // 伺服器功能未支援
}
