/*
 * Takes over a dynamic link picked inside a page, for the host to open.
 */
package com.privovio.productionline.template.templatev2.model.navigationmanager.dynamichandler

fun interface DynamicLinkHandler {
    fun onIntercept(link: String)
}
