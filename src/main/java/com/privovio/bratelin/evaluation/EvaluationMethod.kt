/*
 * The valuation methods, each with the id the coefficient tables are keyed by.
 */
package com.privovio.bratelin.evaluation

enum class EvaluationMethod(val id: String) {
    ROE("ROE"),
    EPS("EPS"),
    DIVIDEND("DIVIDEND"),
    NET_VALUE("NET_VALUE")
}
