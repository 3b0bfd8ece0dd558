/*
 * The tabs of a member's notification list.
 */
package com.privovio.productionline.template.model.usecase.notification

enum class LoadingStatus {
    LOADING,
    FAILED
}
