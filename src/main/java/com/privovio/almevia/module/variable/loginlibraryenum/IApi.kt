/*
 * A login API operation that names its action text.
 */
package com.privovio.almevia.module.variable.loginlibraryenum

interface IApi {
    fun getAction(): String
}
