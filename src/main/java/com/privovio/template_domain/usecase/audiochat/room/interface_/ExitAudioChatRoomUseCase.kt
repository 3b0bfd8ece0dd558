package com.privovio.template_domain.usecase.audiochat.room.interface_

import kotlinx.coroutines.flow.Flow

/**
 * 離開語音房。
 */
interface ExitAudioChatRoomUseCase {

    /**
     * 獲取離開語音房事件。
     */
    val exitChatRoomEvent: Flow<Unit>

    /**
     * 獲取聊天結束事件。
     */
    val chatEnd: Flow<Unit>

    /**
     * 結束語音對話。
     */
    suspend fun endChat()

    /**
     * 離開語音房間。
     */
    suspend fun leaveRoom(): Boolean
}
