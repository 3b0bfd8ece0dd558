/*
 * Result of the certification flow: SUCCESS once the one-time password is verified, else FAIL.
 */
package com.privovio.authoritypocketorder.feature.certification

enum class CertificationResult {
    SUCCESS,
    FAIL,
}
