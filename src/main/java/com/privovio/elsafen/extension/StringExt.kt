/*
 * String helpers.
 */
package com.privovio.elsafen.extension

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * The contract API below is experimental and needs this opt-in.
 */
@OptIn(ExperimentalContracts::class)
fun String?.isNotNullOrEmpty(): Boolean {
    // Because of this contract, a true result lets the compiler treat the receiver as a non-null
    // String.
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    // Both null and the empty string give false.
    return !isNullOrEmpty()
}
