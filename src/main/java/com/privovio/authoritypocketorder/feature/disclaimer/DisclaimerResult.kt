/*
 * SUCCESS is put by the activity, while FAIL is only the contract's fallback.
 */
package com.privovio.authoritypocketorder.feature.disclaimer

/**
 * Result of disclaimer
 */
enum class DisclaimerResult {
    SUCCESS,
    FAIL,
}
