/*
 * Defines the list filters for delegate items. Each constant pairs a display label with a
 * predicate over a DelegateItem, and callers test items with the predicate of the chosen constant.
 * The predicates overlap, so one item can pass several filters at once.
 */
package com.privovio.authoritypocketorder.feature.delegate

import com.privovio.authoritypocketorder.model.DelegateTransactionState
import com.privovio.authoritypocketorder.usecase.internal.delegate.DelegateItem

internal enum class DelegateFilter(val description: String) {
    All(description = "全部委託") {
        override val predicate: (DelegateItem) -> Boolean
            get() = { true }
    },
    Editable(description = "可刪改") {
        override val predicate: (DelegateItem) -> Boolean
            get() = { item -> item.canDelete || item.canChangePrice || item.canChangeVolume }
    },
    Success(description = "全部成交") {
        override val predicate: (DelegateItem) -> Boolean
            get() = { item -> item.transactionState == DelegateTransactionState.AllDeal }
    },
    Part(description = "部分成交") {
        override val predicate: (DelegateItem) -> Boolean
            get() = { item -> item.transactionState == DelegateTransactionState.PartDeal }
    },
    Cancel(description = "已取消") {
        override val predicate: (DelegateItem) -> Boolean
            get() = { item -> item.transactionState == DelegateTransactionState.DeleteSuccess }
    },
    Failure(description = "委託失敗") {
        // Failure is decided by errorCodeTDCC rather than transactionState. An empty code or
        // exactly "000000" does not match.
        override val predicate: (DelegateItem) -> Boolean
            get() = { item ->
                val errorCodeTDCC = item.errorCodeTDCC
                errorCodeTDCC.isNotEmpty() && errorCodeTDCC != "000000"
            }
    };

    abstract val predicate: (DelegateItem) -> Boolean
}
