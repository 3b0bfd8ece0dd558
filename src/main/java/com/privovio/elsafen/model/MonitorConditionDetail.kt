/*
 * A price-monitor condition's details.
 */
package com.privovio.elsafen.model

class MonitorConditionDetail {
    /** Whether the price must rise above or fall below the set price. */
    enum class Operator {
        BIGGER,
        SMALLER
    }
}
