/*
 * Exposes audio chat room events for the speaker toast: a room-exit flow passed through unchanged,
 * and a speaker event derived from the panel state.
 */
package com.privovio.productionline.template.templatev2.navpage.audiochat.room

import androidx.lifecycle.ViewModel
import com.privovio.template_domain.entities.audiochat.AudioChatPanelEntity
import com.privovio.template_domain.usecase.audiochat.room.interface_.ExitAudioChatRoomUseCase
import com.privovio.template_domain.usecase.audiochat.room.interface_.GetPanelStateAudioChatUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * becomeSpeakerEvent maps each panel state to whether it is Broadcaster and drops repeats. For
 * example, Listener, Listener, Broadcaster, Broadcaster emits Unit once. A first state of
 * Broadcaster also emits, since distinctUntilChanged always passes the first value.
 */
class BecomeSpeakerToastViewModel(
    exitAudioChatRoomUseCase: ExitAudioChatRoomUseCase,
    getPanelStateAudioChatUseCase: GetPanelStateAudioChatUseCase,
) : ViewModel() {
    /**
     * 聊天室已離開
     */
    val exitChatRoomEvent: Flow<Unit> = exitAudioChatRoomUseCase.exitChatRoomEvent
    /**
     * 成為發言者（包括直接加入為 Broadcaster 或從 Listener 變成 Broadcaster）
     * 「只在變成 Broadcaster 的那一刻通知一次」
     */
    val becomeSpeakerEvent: Flow<Unit> = getPanelStateAudioChatUseCase()
        .map { state -> state is AudioChatPanelEntity.Broadcaster }
        .distinctUntilChanged() // summary: 只有 Boolean 狀態改變才繼續往下走
        .filter { it }          // summary: true 才繼續（=從 false→true）
        .map { Unit }
}
