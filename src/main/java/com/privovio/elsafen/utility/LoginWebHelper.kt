/*
 * Gives the address to open for a link tapped in the app. No signed-in web session is made for
 * links, so the link itself is the address.
 */
package com.privovio.elsafen.utility

import io.reactivex.Observable

object LoginWebHelper {
    fun tryGetLoginUrl(url: String): Observable<String> = Observable.just(url)
}
