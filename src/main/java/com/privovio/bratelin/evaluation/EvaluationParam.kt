/*
 * Gives each valuation method two keyed coefficient lists, one cheap and one expensive, each
 * holding a single "pDefault" entry that the getDefault methods pick out. defaultMap maps every
 * method id to that default key for both the API and local use.
 */
package com.privovio.bratelin.evaluation

/**
 * The lists are private and exposed only through the getters, which return the stored references.
 */
enum class EvaluationParam(
    val method: EvaluationMethod,
    private val cheapParams: List<Param>,
    private val expensiveParams: List<Param>
) {
    /**
     * The position of pDefault varies: it is second in ROE's cheap list but first in its expensive
     * list, so defaults must be found by key, not by index.
     */
    ROE(
        EvaluationMethod.ROE,
        cheapParams = listOf(
            Param("p0", 3),
            Param("pDefault", 4),
            Param("p2", 5)
        ),
        expensiveParams = listOf(
            Param("pDefault", 6),
            Param("p1", 7),
            Param("p2", 8)
        )
    ),
    EPS(
        EvaluationMethod.EPS,
        cheapParams = listOf(
            Param("p0", 10),
            Param("p1", 11),
            Param("pDefault", 12),
            Param("p3", 13),
            Param("p4", 14)
        ),
        expensiveParams = listOf(
            Param("pDefault", 15),
            Param("p1", 16),
            Param("p2", 17),
            Param("p3", 18),
            Param("p4", 19),
            Param("p5", 20)
        )
    ),
    /**
     * Here cheap values exceed expensive ones, 0.05 against 0.03 by default, while ROE runs the
     * other way, 4 against 6.
     */
    DIVIDEND(
        EvaluationMethod.DIVIDEND,
        cheapParams = listOf(
            Param("pDefault", 0.05),
            Param("p1", 0.06),
            Param("p2", 0.07),
            Param("p3", 0.08)
        ),
        expensiveParams = listOf(
            Param("p0", 0.02),
            Param("pDefault", 0.03),
            Param("p2", 0.04)
        )
    ),
    NET_VALUE(
        EvaluationMethod.NET_VALUE,
        cheapParams = listOf(
            Param("p0", 0.8),
            Param("p1", 0.9),
            Param("pDefault", 1.0),
            Param("p3", 1.1)
        ),
        expensiveParams = listOf(
            Param("pDefault", 1.2),
            Param("p1", 1.4),
            Param("p2", 1.6),
            Param("p3", 1.8),
            Param("p4", 2.0)
        )
    );

    companion object {
        /**
         * 取得每個項目的預設係數
         * Key為項目的id
         * Value為(API傳回參數, 本地用參數)
         * 預設係數皆為pDefault
         */
        val defaultMap: Map<String, Pair<String, String>>
            get() = values().associate {
                // For ROE this yields EvaluationMethod.ROE.id to ("pDefault", "pDefault").
                it.method.id to ("pDefault" to "pDefault")
            }

        val defaultKey: String
            get() = "pDefault"
    }

    fun getDefaultCheapParam(): Param {
        // first throws NoSuchElementException if no entry has key "pDefault". Every constant
        // currently has exactly one in each list.
        return cheapParams.first { it.key == "pDefault" }
    }

    fun getDefaultExpensiveParam(): Param {
        return expensiveParams.first { it.key == "pDefault" }
    }

    fun getCheapParams(): List<Param> = cheapParams

    fun getExpensiveParams(): List<Param> = expensiveParams
}
