package com.privovio.template_domain.usecase.audiochat.room.interface_

import com.privovio.template_domain.entities.audiochat.AudioAvatarState
import kotlinx.coroutines.flow.Flow

/**
 * 獲取頭像狀態。
 */
interface GetAvatarStateAudioChatUseCase {

    /**
     * 執行UseCase。
     */
    operator fun invoke(): Flow<AudioAvatarState>
}
