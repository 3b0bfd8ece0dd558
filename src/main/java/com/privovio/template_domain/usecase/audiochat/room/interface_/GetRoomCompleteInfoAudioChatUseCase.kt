package com.privovio.template_domain.usecase.audiochat.room.interface_

import com.privovio.template_domain.entities.audiochat.AudioChatRoomCompleteInfo
import kotlinx.coroutines.flow.Flow

/**
 * 監聽房間資訊。
 */
interface GetRoomCompleteInfoAudioChatUseCase {

    /**
     * 執行UseCase。
     */
    operator fun invoke(audienceShowLimit: Int): Flow<AudioChatRoomCompleteInfo>
}
