/*
 * Exception that keeps a commKey and names it in a fixed long-polling message.
 */
package com.privovio.elsafen.view.market.data

class NotContinueException(val commKey: String) :
    Exception("$commKey's statusCode is -1, not continue do LongPolling.")
