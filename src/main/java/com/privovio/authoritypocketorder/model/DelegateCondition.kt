/*
 * Delegation conditions, with Unknown used when the domain value is null.
 */
package com.privovio.authoritypocketorder.model

enum class DelegateCondition {
    Rod, Ioc, Fok, Unknown
}
