/*
 * The outcome of binding a cell-phone number to the account; error is null on success.
 */
package com.privovio.elsafen.model

data class BindingCellPhoneResult(val error: Error? = null) {
    sealed class Error {
        object NumberAlreadyBinding : Error()
    }
}
