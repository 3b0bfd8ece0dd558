/*
 * Defines the closed set of order events a collector can receive. All of them share commodity,
 * price, volume, unit, side and action type. Price and volume are already formatted as strings and
 * may be empty when the source report had no value.
 */
package com.privovio.authoritypocketorder.usecase.orderupdate

/**
 * Being sealed, a when over OrderUpdate is exhaustive across OrderSuccess, OrderFailure and
 * TradeSuccess without an else branch.
 */
sealed class OrderUpdate(
    val commodityId: String,
    val price: String,
    val volume: String,
    val volumeUnit: VolumeUnit,
    val side: Side,
    val orderType: OrderType
) {
    class OrderSuccess(
        commodityId: String,
        price: String,
        volume: String,
        side: Side,
        volumeUnit: VolumeUnit,
        orderType: OrderType
    ) : OrderUpdate(
        commodityId = commodityId,
        price = price,
        volume = volume,
        volumeUnit = volumeUnit,
        side = side,
        orderType = orderType
    )

    /**
     * Only this subtype carries reason, which holds the status message, or the status code when
     * the message was empty.
     */
    class OrderFailure(
        val reason: String,
        commodityId: String,
        price: String,
        volume: String,
        side: Side,
        volumeUnit: VolumeUnit,
        orderType: OrderType
    ) : OrderUpdate(
        commodityId = commodityId,
        price = price,
        volume = volume,
        volumeUnit = volumeUnit,
        side = side,
        orderType = orderType
    )

    /**
     * Takes no orderType parameter because it is fixed to Trade. getDelegateFlow never produces
     * Trade, so in the merged stream Trade marks a deal report.
     */
    class TradeSuccess(
        commodityId: String,
        price: String,
        volume: String,
        side: Side,
        volumeUnit: VolumeUnit,
    ) : OrderUpdate(
        commodityId = commodityId,
        price = price,
        volume = volume,
        volumeUnit = volumeUnit,
        side = side,
        orderType = OrderType.Trade
    )

    enum class Side {
        Buy,
        Sell
    }

    /**
     * ThousandShare marks board-lot volume and OneShare marks odd-lot volume, so a volume of "2"
     * means two thousand shares or two shares respectively.
     */
    enum class VolumeUnit {
        ThousandShare,
        OneShare
    }

    enum class OrderType {
        Trade,
        Create,
        ChangeVolume,
        Delete,
        ChangePrice
    }
}
