/*
 * The price condition of a TW order.
 */
package com.privovio.pocket_domain.tw.model.data

enum class TwPriceType { Limit, LimitUp, LimitDown, Unchanged, Market }
