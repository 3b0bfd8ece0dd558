package com.privovio.template_domain.usecase.audiochat.room.interface_

import com.privovio.template_domain.entities.audiochat.AudioChatPanelEntity
import kotlinx.coroutines.flow.Flow

/**
 * 獲取面板狀態。
 */
interface GetPanelStateAudioChatUseCase {

    /**
     * 執行UseCase。
     */
    operator fun invoke(): Flow<AudioChatPanelEntity>
}
