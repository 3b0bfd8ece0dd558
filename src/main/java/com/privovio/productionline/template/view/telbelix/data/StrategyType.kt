/*
 * The kind of a strategy block, as read from JSON. No kind is known to this code, so Gson reads
 * every value as null.
 */
package com.privovio.productionline.template.view.telbelix.data

enum class StrategyType
