/*
 * Fetches an account's delivery details: each delivery date (yyyyMMdd) with the money receivable
 * (positive) or payable (negative).
 */
package com.privovio.pocket_domain.tw.usecase.delivery

import com.privovio.pocket_domain.tw.service.TwPocketWeb
import java.math.BigDecimal

class TwGetDeliveryDetailUseCase(private val web: TwPocketWeb) {

    data class Request(val branchId: String, val accountId: String)

    data class Response(val deliveryDetails: List<DeliveryDetail>)

    data class DeliveryDetail(val deliveryDate: String, val receivableOrPayableMoney: BigDecimal?)

    suspend operator fun invoke(request: Request): Result<Response> = web.getDeliveryDetail(request)
}
