package com.privovio.template_domain.usecase.audiochat.room.interface_

import com.privovio.template_domain.entities.audiochat.RequestSpeakPeople
import kotlinx.coroutines.flow.Flow

/**
 * 獲取請求發言用户。
 */
interface GetRequestSpeakUserAudioChatUseCase {

    /**
     * 執行UseCase。
     */
    operator fun invoke(): Flow<RequestSpeakPeople>
}
