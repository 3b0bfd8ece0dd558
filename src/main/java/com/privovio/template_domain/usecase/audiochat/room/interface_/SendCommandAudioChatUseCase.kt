package com.privovio.template_domain.usecase.audiochat.room.interface_

/**
 * UseCase，用於擴展Host與Audience可用行為。
 */
interface SendCommandAudioChatUseCase {

    /**
     * 允許發言邏輯。
     */
    suspend fun allowSpeak(userId: String): Result<Boolean>

    /**
     * 取消允許發言邏輯。
     */
    suspend fun cancelAllowSpeak(userId: String): Result<Boolean>

    /**
     * 舉手申請發言邏輯。
     */
    suspend fun raiseHand(hostId: String): Result<Boolean>

    /**
     * 取消舉手申請邏輯。
     */
    suspend fun cancelRaiseHand(hostId: String): Result<Boolean>

    /**
     * 麥克風開關按紐。
     */
    fun micOn(enabled: Boolean)

    /**
     * 執行發言者放棄權限。
     */
    suspend fun returnToAudience()
}
