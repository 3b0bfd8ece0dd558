/*
 * Defines an exception with no message, cause or fields of its own.
 */
package com.privovio.template_domain.usecase.aibot.data

class StockUpdateException : Exception() {
}
