/*
 * Wraps an RTM client for one live-stream chat setup: login lazily builds the client and a shared
 * coroutine scope, subscribe joins a channel with messages, presence and metadata, and the send
 * methods either publish JSON chat events or write channel metadata. SDK callbacks arrive in
 * eventListener, which drops blacklisted senders and the broadcaster's own presence, then launches
 * emissions onto three SharedFlows. Blacklist and announcement state lives in private fields that
 * handleMetadata, getChannelMetadata and updateBlackList read and write, and cleanClient resets
 * all of it. Callers run login before subscribe or any send, and after a successful end() the next
 * login builds a fresh client and scope.
 */
package com.privovio.template_data.datasource.livestreaming

import android.content.Context
import com.privovio.template_data.datasource.audiochat.AnnouncementMetadata
import com.privovio.template_data.utils.DLog
import com.privovio.template_data.utils.sequence
import com.privovio.template_domain.dto.livestreaming.ChatBaseMessageDTO
import com.privovio.template_domain.repository.livestreaming.data.ChannelMetadataEvent
import com.privovio.template_domain.repository.livestreaming.data.LiveStreamEvent
import com.google.gson.Gson
import io.agora.rtm.ErrorInfo
import io.agora.rtm.GetOnlineUsersOptions
import io.agora.rtm.GetOnlineUsersResult
import io.agora.rtm.LinkStateEvent
import io.agora.rtm.MessageEvent
import io.agora.rtm.Metadata
import io.agora.rtm.MetadataItem
import io.agora.rtm.MetadataOptions
import io.agora.rtm.PresenceEvent
import io.agora.rtm.PublishOptions
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmConfig
import io.agora.rtm.RtmConstants.RtmChannelType
import io.agora.rtm.RtmConstants.RtmPresenceEventType
import io.agora.rtm.RtmConstants.RtmStorageType
import io.agora.rtm.RtmEventListener
import io.agora.rtm.RtmLogConfig
import io.agora.rtm.StorageEvent
import io.agora.rtm.SubscribeOptions
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 低延遲直播 RTM 視訊即時通訊管理器
 *
 * 功能：
 * - 初始化 RTM
 * - 處理連線
 * - 發送/接收訊息
 * - 管理頻道訂閱
 * - 支援聊天訊息
 */
class VideoRtmManager(
    private val context: Context,
    private val gson: Gson
) {
    /**
     * Null before the first login and again after a successful end(); every SDK call goes through
     * ?. and is skipped while it is null, a suspending one then returning false.
     */
    private var rtmClient: RtmClient? = null
    /**
     * String form of the broadcaster's positive user ID, compared by equality against presence
     * publisher IDs in onPresenceEvent.
     */
    private var broadcasterId: String? = null
    /**
     * Scope that every flow emission is launched on; createClient sets it only when null and
     * cleanClient cancels and nulls it, so a launch made while it is null does nothing.
     */
    private var coroutineScope: CoroutineScope? = null
    /**
     * Whether an announcement has been seen in a storage event or the initial load since the last
     * reset; handleMetadata reads it to decide when AnnouncementCleared must be emitted.
     */
    private var hasAnnouncement = false

    /**
     * These flows are built with no replay and no buffer, so emit suspends until every current
     * collector takes the value, and a value emitted while nobody collects is dropped.
     */
    private val mutableLiveStreamEvents = MutableSharedFlow<LiveStreamEvent>()
    /**
     * Carries received chat messages, locally echoed sent messages, presence changes, send
     * failures and the token-expiry signal.
     */
    val liveStreamEventFlow = mutableLiveStreamEvents.asSharedFlow()

    /**
     * Only the error reason strings from failed announcement writes or removals are emitted here.
     */
    private val mutableChatMessages = MutableSharedFlow<String>()
    val chatMessageFlow = mutableChatMessages.asSharedFlow()

    /**
     * Carries blacklist contents, announcements and their cleared markers, whether they come from
     * storage events, the initial load or this client's own writes.
     */
    private val mutableChannelMetadata = MutableSharedFlow<ChannelMetadataEvent>()
    val channelMetadataFlow = mutableChannelMetadata.asSharedFlow()

    // 黑名單使用者ID列表
    private var blacklist: List<Int> = emptyList()

    // 用於判斷是第一次設定還是更新黑名單
    private var isBlacklistNew = true

    /**
     * Builds the RTM client with eventListener attached and a log file under the app's external
     * files directory, then makes the coroutine scope if none exists; returns false on any
     * exception, in which case rtmClient keeps its previous value because the assignment never
     * runs.
     */
    private fun createClient(appId: String, userId: String): Boolean {
        return try {
            // Wiring eventListener here is what routes every link, message, presence and storage
            // callback into the handlers below.
            val rtmConfig = RtmConfig.Builder(appId, userId)
                .eventListener(eventListener)
                .presenceTimeout(10)
            // setup log config
            val rtmLogConfig = RtmLogConfig()
            val logDir = File(context.getExternalFilesDir(null), "agora_rtm_logs")
            // create log directory and ensure it exists
            val logDirectory = if (logDir.exists() || logDir.mkdirs()) {
                logDir
            } else {
                null
            }
            // With a null directory the log config gets a null file path instead of failing client
            // creation.
            rtmLogConfig.filePath = logDirectory?.let {
                val logFile = File(it, "agorasdk.log")
                logFile.absolutePath
            }
            rtmConfig.logConfig(rtmLogConfig)
            // create client
            rtmClient = RtmClient.create(rtmConfig.build())

            // init coroutine scope
            if (coroutineScope == null) {
                // SupervisorJob keeps one failed emission from cancelling the scope and its other
                // launches; the null check keeps a surviving scope rather than replacing it.
                coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default.sequence())
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Runs on SDK callback threads; each handler filters or parses the event and then launches the
     * matching emission on coroutineScope, so flow delivery never blocks the SDK thread.
     */
    private val eventListener = object : RtmEventListener {
        override fun onLinkStateEvent(event: LinkStateEvent) {
            super.onLinkStateEvent(event)
            // Link state changes are only logged; no event is emitted and no reconnect logic runs
            // here.
            DLog.d(
                TAG,
                ("\n                rtm onLinkStateEvent\n" +
                        "                   currentState: ${event.currentState}\n" +
                        "                   previousState: ${event.previousState}\n" +
                        "                   operation ${event.operation}\n" +
                        "                   reasonCode: ${event.reasonCode}\n" +
                        "                   isResumed: ${event.isResumed}\n" +
                        "            ").trimIndent()
            )
        }

        override fun onTokenPrivilegeWillExpire(channelName: String?) {
            super.onTokenPrivilegeWillExpire(channelName)
            DLog.d(TAG, "rtm onTokenPrivilegeWillExpire for channel: $channelName")
            // The collector of liveStreamEventFlow receives TokenPrivilegeWillExpire; renewToken
            // is the method that hands the client a new token.
            coroutineScope?.launch {
                onTokenWillExpire()
            }

        }

        override fun onMessageEvent(event: MessageEvent) {
            // Only MESSAGE-channel events with a String payload are handled; other channel types
            // and non-String payloads fall through silently.
            when (event.channelType) {
                RtmChannelType.MESSAGE -> {
                    when (val message = event.message.data) {
                        is String -> {
                            DLog.d(
                                TAG,
                                ("\n                    Received message from user: ${event.publisherId},\n" +
                                        "                    plainMsg: $message\n" +
                                        "                    channelType: ${event.channelType}\n" +
                                        "                ").trimIndent()
                            )

                            // 黑名單過濾：檢查發送者是否在黑名單中
                            val senderAccountId = event.publisherId?.toIntOrNull()
                            // 忽略來自黑名單用戶的訊息
                            if (senderAccountId != null && blacklist.contains(senderAccountId)) {
                                // Example: publisherId "42" parses to 42 and the message is
                                // dropped when blacklist holds 42; a non-numeric publisherId
                                // parses to null and is never filtered.
                                DLog.d(TAG, "Filtered message from blacklisted user: ${event.publisherId}")
                                return
                            }

                            // The SDK's event timestamp becomes the message time; a null parse
                            // result drops the message without logging.
                            val chatBaseMessageDTO = ChatBaseMessageDTO.fromJson(gson, message, event.timestamp)

                            chatBaseMessageDTO?.let {
                                coroutineScope?.launch {
                                    onChatMessageReceived(it)
                                }
                            }

                        }
                    }

                }

                else -> {}
            }
        }

        // Turns remote presence changes into liveStreamEventFlow events, after skipping anything
        // published by the broadcaster.
        override fun onPresenceEvent(event: PresenceEvent) {
            DLog.d(
                TAG,
                """
                |onPresenceEvent, user: ${event.publisherId}
                |   Event: ${event.eventType}
                |   channelType: ${event.channelType}
                |   channelName: ${event.channelName}
                |   stateItems: ${event.stateItems}
                |   snapshot: ${event.snapshot}
                |   interval: ${event.interval}
                """.trimMargin()
            )

            // 有流媒體直播端 accountId 才過濾
            if (event.publisherId == broadcasterId) {
                // This check runs before the type switch, so join, leave, interval and snapshot
                // events from the broadcaster are all ignored.
                DLog.d(TAG, "Ignore broadcaster presence event: ${event.publisherId}")
                return
            }

            when (event.eventType) {
                RtmPresenceEventType.REMOTE_JOIN -> {
                    coroutineScope?.launch {
                        onRemoteJoin()
                    }
                }

                // Leave and timeout are deliberately merged into one UserLeft event, so collectors
                // cannot tell them apart.
                RtmPresenceEventType.REMOTE_LEAVE, RtmPresenceEventType.REMOTE_TIMEOUT -> {
                    coroutineScope?.launch {
                        onRemoteLeaveOrTimeout()
                    }
                }

                // The interval and snapshot payloads are passed through unchanged for the
                // collector to interpret.
                RtmPresenceEventType.INTERVAL -> {
                    coroutineScope?.launch {
                        onPresenceInterval(event)
                    }
                }

                RtmPresenceEventType.SNAPSHOT -> {
                    coroutineScope?.launch {
                        onPresenceSnapshot(event)
                    }
                }

                else -> {}
            }
        }

        override fun onStorageEvent(event: StorageEvent) {
            // Only CHANNEL storage events are handled; any exception while parsing is logged and
            // swallowed so it never escapes into the SDK callback.
            try {
                when (event.storageType) {
                    RtmStorageType.CHANNEL -> handleMetadata(event)
                    else -> {}
                }
            } catch (e: Exception) {
                DLog.e(TAG, "Error handling storage event: ${e.message}")
            }
        }

        // Treats each storage event's item list as the channel's full metadata: a present key
        // replaces local state and emits its data, and a missing key clears state that was set
        // before.
        private fun handleMetadata(event: StorageEvent) {
            var hasBlacklist = false
            // This local shadows the field of the same name: the local records whether this event
            // carries an announcement, the field (reached through this@VideoRtmManager) whether
            // one was seen earlier.
            var hasAnnouncement = false

            event.data?.items?.forEach { metadataItem ->
                when (metadataItem.key) {
                    "blacklist" -> {
                        hasBlacklist = true
                        // Marking the blacklist as existing makes the next updateBlackList call
                        // use updateChannelMetadata instead of setChannelMetadata.
                        isBlacklistNew = false
                        // A malformed value parses to an empty list, which replaces the current
                        // blacklist and is still emitted.
                        val blacklistData = parseBlacklist(metadataItem.value)
                        blacklist = blacklistData
                        coroutineScope?.launch {
                            onBlacklistReceived(blacklistData)
                        }
                    }

                    "announcement" -> {
                        this@VideoRtmManager.hasAnnouncement = true
                        // Both flags must be set: the field survives to later events, the local
                        // only feeds the clear check below.
                        hasAnnouncement = true
                        val announcementData = parseAnnouncement(metadataItem.value)
                        coroutineScope?.launch {
                            onAnnouncementReceived(announcementData)
                        }
                    }
                }
            }

            // 若無黑名單且目前有黑名單，則清空
            if (!hasBlacklist && blacklist.isNotEmpty()) {
                // Example: local blacklist [7] and an event carrying only "announcement" leaves
                // hasBlacklist false, so the list is emptied and BlacklistCleared is emitted; an
                // already empty list emits nothing.
                blacklist = emptyList()
                coroutineScope?.launch {
                    onBlacklistCleared()
                }
            }

            // 若無公告且目前有公告，則清空
            if (!hasAnnouncement && this@VideoRtmManager.hasAnnouncement) {
                // Clears only when an announcement had been seen, so repeated events without one
                // emit AnnouncementCleared at most once.
                this@VideoRtmManager.hasAnnouncement = false
                coroutineScope?.launch {
                    onAnnouncementCleared()
                }
            }
        }
    }

    // 解析黑名單資料
    private fun parseBlacklist(jsonValue: String): List<Int> {
        // Parses a JSON array of integers such as "[3,5]" into [3, 5]; any parse failure,
        // including a null result that throws on toList, yields an empty list.
        return try {
            val array = gson.fromJson(jsonValue, Array<Int>::class.java)
            array.toList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Maps the stored announcement JSON into the domain Announcement; any parse failure or missing
     * field that throws yields null, which every caller skips.
     */
    private fun parseAnnouncement(jsonValue: String): ChannelMetadataEvent.Announcement? {
        return try {
            val metadata = gson.fromJson(jsonValue, AnnouncementMetadata::class.java)
            ChannelMetadataEvent.Announcement(
                message = metadata.message,
                sender = ChannelMetadataEvent.Announcement.Sender(
                    id = metadata.sender.id,
                    role = metadata.sender.role,
                    nickname = metadata.sender.nickname,
                    avatarUrl = metadata.sender.avatarUrl
                )
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 取消公告訊息
     */
    suspend fun cancelAnnouncementMessage(channelName: String): Boolean = suspendCancellableCoroutine { continuation ->
        // 創建 metadata item 但值為空
        val metadataItem = MetadataItem()
        // The item carries only the key, since removal is by key; no value is set.
        metadataItem.key = "announcement"

        val metadata = Metadata()
        metadata.items.add(metadataItem)

        val options = MetadataOptions()
        // Removal records neither timestamp nor user ID, unlike sendAnnouncementMessage.
        options.recordTs = false
        options.recordUserId = false
        // Success emits nothing here; the AnnouncementCleared event comes only from handleMetadata
        // when a later storage event lacks the announcement key.
        rtmClient?.storage?.removeChannelMetadata(channelName, RtmChannelType.MESSAGE, metadata, options, null, object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                continuation.resume(true)
            }

            // The failure reason goes to chatMessageFlow while the caller gets false.
            override fun onFailure(errorInfo: ErrorInfo) {
                coroutineScope?.launch {
                    onCancelAnnouncementFailed(errorInfo)
                }
                continuation.resume(false)
            }
        }) ?: continuation.resume(false)
    }

    /**
     * Logs out on the IO dispatcher and returns whether logout succeeded; a successful logout
     * also releases the native client, outside the SDK callback.
     */
    suspend fun end(): Boolean = withContext(Dispatchers.IO) {
        logout().also { if (it) RtmClient.release() }
    }

    private suspend fun logout(): Boolean = suspendCancellableCoroutine { continuation ->
        rtmClient?.logout(object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                // State is reset only after the SDK confirms logout; on failure the client, scope,
                // blacklist and flags all stay as they were.
                cleanClient()
                continuation.resume(true)
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                continuation.resume(false)
            }
        }) ?: continuation.resume(false)
    }

    /**
     * Resets every per-session field to its constructor value so the next login starts clean;
     * cancelling the scope also cancels any emissions still pending.
     */
    private fun cleanClient() {
        rtmClient = null
        blacklist = emptyList()
        broadcasterId = null
        hasAnnouncement = false
        isBlacklistNew = true
        // Nulling the scope after cancel lets createClient build a new one on the next login.
        coroutineScope?.cancel()
        coroutineScope = null
    }

    /**
     * 取得頻道的 metadata 資訊，例如是否有公告 (announcement) 或 黑名單 (blacklist)
     */
    suspend fun getChannelMetadata(channelName: String): Unit = suspendCancellableCoroutine { continuation ->
        val storage = rtmClient?.storage

        // Always resumes with Unit, on success, SDK failure or missing client alike, so the caller
        // cannot tell them apart; the loaded data arrives only through channelMetadataFlow,
        // possibly after this function returns.
        if (storage != null) {
            storage.getChannelMetadata(channelName, RtmChannelType.MESSAGE, object : ResultCallback<Metadata?> {
                override fun onSuccess(metadata: Metadata?) {
                    metadata?.items?.forEach { metadataItem ->
                        when (metadataItem.key) {
                            "blacklist" -> {
                                // Loading an existing blacklist also switches updateBlackList to
                                // the update path.
                                isBlacklistNew = false
                                val blacklistData = parseBlacklist(metadataItem.value)
                                blacklist = blacklistData
                                coroutineScope?.launch {
                                    onBlacklistLoaded(blacklistData)
                                }
                            }

                            "announcement" -> {
                                // As in handleMetadata, the field is set so a later storage event
                                // without the key emits AnnouncementCleared.
                                hasAnnouncement = true
                                val announcementData = parseAnnouncement(metadataItem.value)
                                coroutineScope?.launch {
                                    onAnnouncementLoaded(announcementData)
                                }
                            }
                        }
                    }
                    continuation.resume(Unit)
                }

                override fun onFailure(errorInfo: ErrorInfo?) {
                    continuation.resume(Unit)
                }
            })
        } else {
            continuation.resume(Unit)
        }
    }

    /**
     * Returns the channel's total occupancy; an SDK failure and a missing client both return 0,
     * the same value as an empty channel.
     */
    suspend fun getOnlineUserCount(channelName: String): Int = suspendCancellableCoroutine { continuation ->
        val options = GetOnlineUsersOptions()
        // Neither user IDs nor states are requested because only totalOccupancy is read.
        options.includeUserId = false
        options.includeState = false

        val presence = rtmClient?.presence
        if (presence != null) {
            presence.getOnlineUsers(channelName, RtmChannelType.MESSAGE, options, object : ResultCallback<GetOnlineUsersResult> {
                override fun onSuccess(result: GetOnlineUsersResult) {
                    val userCount = result.totalOccupancy
                    DLog.d(TAG, "\ud83d\udc65 Online users: $userCount in channel $channelName")
                    continuation.resume(userCount)
                }

                override fun onFailure(errorInfo: ErrorInfo) {
                    DLog.e(TAG, "getOnlineUserCount failed: ${errorInfo.errorCode} - ${errorInfo.errorReason}")
                    continuation.resume(0)
                }
            })
        } else {
            continuation.resume(0)
        }
    }

    /**
     * Callback for fire-and-forget publishes: both outcomes are discarded, so
     * publishToMessageChannel reports nothing to its caller.
     */
    private fun publishResultCallback(): ResultCallback<Void> {
        return object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {}

            override fun onFailure(errorInfo: ErrorInfo) {
            }
        }
    }

    /**
     * Likewise discards both outcomes of a token renewal.
     */
    private fun renewTokenResultCallback(): ResultCallback<Void> {
        return object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {}

            override fun onFailure(errorInfo: ErrorInfo) {
            }
        }
    }

    /**
     * 登入 RTM
     * @return Boolean 是否登入成功（回傳 true 為成功，false 為失敗）
     */
    suspend fun login(appId: String, userId: String, token: String): Boolean = suspendCancellableCoroutine { continuation ->
        // 若 rtmClient 尚未初始化，建立 client
        if (rtmClient == null && !createClient(appId, userId)) {
            // 建立失敗直接回傳失敗
            continuation.resume(false)
            return@suspendCancellableCoroutine
        }

        // createClient runs only while no client exists, so a later login with another appId or
        // userId reuses the existing client until end() clears it; the token is used only in this
        // call.
        rtmClient?.login(token, object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                DLog.d(TAG, "RTM login success userId = $userId")
                continuation.resume(true)
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                DLog.e(TAG, "RTM login failed: ${errorInfo.errorCode} - ${errorInfo.errorReason}")
                continuation.resume(false)
            }
        })
    }

    /**
     * 發布訊息到頻道
     */
    fun publishToMessageChannel(channelName: String, message: String) {
        // Publishes a raw string with no local echo and no result, unlike the send methods below,
        // which report success and echo the message into liveStreamEventFlow.
        val publishOptions = PublishOptions()
        publishOptions.channelType = RtmChannelType.MESSAGE
        rtmClient?.publish(channelName, message, publishOptions, publishResultCallback())
    }

    /**
     * 刷新 Token
     */
    fun renewToken(token: String) {
        // Fire-and-forget: a failed renewal is not reported anywhere.
        rtmClient?.renewToken(token, renewTokenResultCallback())
    }

    /**
     * 發送公告訊息
     */
    suspend fun sendAnnouncementMessage(
        channelName: String,
        text: String,
        senderId: Int,
        senderRole: ChatBaseMessageDTO.Role,
        senderNickname: String,
        senderAvatarUrl: String
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val metadata = Metadata()
        // Writes the announcement as one "announcement" metadata item whose JSON value has the
        // shape parseAnnouncement reads back.
        val metadataList = ArrayList<MetadataItem>()

        // 單一 item 包含 sender 與 message
        val senderData = mapOf(
            "id" to senderId,
            "role" to senderRole.type,
            "nickname" to senderNickname,
            "avatar_url" to senderAvatarUrl
        )
        // Example: text "Hi" yields
        // {"sender":{"id":..,"role":..,"nickname":..,"avatar_url":..},"message":"Hi"}.
        val announcementData = mapOf(
            "sender" to senderData,
            "message" to text
        )
        val announcementJson = gson.toJson(announcementData)

        val announcementItem = MetadataItem("announcement", announcementJson)
        metadataList.add(announcementItem)
        metadata.items = metadataList

        val options = MetadataOptions()
        // The write records both timestamp and user ID, unlike the removal in
        // cancelAnnouncementMessage.
        options.recordTs = true
        options.recordUserId = true

        rtmClient?.storage?.setChannelMetadata(channelName, RtmChannelType.MESSAGE, metadata, options, null, object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                val sentTime = System.currentTimeMillis()
                // The same JSON is parsed back so the local announcement event matches what other
                // clients read; if parsing fails no event is emitted, yet the call still returns
                // true.
                val announcementMetadata = parseAnnouncement(announcementJson)
                if (announcementMetadata != null) {
                    coroutineScope?.launch {
                        onAnnouncementSent(announcementMetadata)
                    }
                }
                continuation.resume(true)
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                coroutineScope?.launch {
                    // The failure reason goes to chatMessageFlow, not to channelMetadataFlow.
                    onAnnouncementSendFailed(errorInfo)
                }
                continuation.resume(false)
            }
        }) ?: continuation.resume(false)
    }

    /**
     * 發送權限變更訊息
     */
    suspend fun sendAuthorityChangeMessage(
        channelName: String,
        isVipOnly: Boolean,
        senderId: Int,
        senderRole: ChatBaseMessageDTO.Role,
        senderNickname: String,
        senderAvatarUrl: String
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val messageId = ChatBaseMessageDTO.generateMessageId(senderId)

        // Every chat event shares this envelope: sender block, event name, event-specific
        // parameters and a message_id from generateMessageId(senderId).
        val senderData = mapOf(
            "id" to senderId,
            "role" to senderRole.type,
            "nickname" to senderNickname,
            "avatar_url" to senderAvatarUrl
        )
        // Example: isVipOnly true produces parameters {"is_vip_only":true} under event
        // "stream_item_authorization_changed".
        val authorityChangeMessage = mapOf(
            "sender" to senderData,
            "event" to "stream_item_authorization_changed",
            "parameters" to mapOf("is_vip_only" to isVipOnly),
            "message_id" to messageId
        )
        val json = gson.toJson(authorityChangeMessage)

        val publishOptions = PublishOptions()
        publishOptions.channelType = RtmChannelType.MESSAGE

        rtmClient?.publish(channelName, json, publishOptions, object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                val sentTime = System.currentTimeMillis()
                // The published JSON is re-parsed with the device clock as its time and echoed
                // into liveStreamEventFlow as a ChatMessage.
                val message = ChatBaseMessageDTO.fromJson(gson, json, sentTime)
                if (message != null) {
                    coroutineScope?.launch {
                        onAuthorityChangeSent(message)
                    }
                }
                continuation.resume(true)
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                // Failure both emits SendMessageFailed and returns false.
                coroutineScope?.launch {
                    onAuthorityChangeFailed()
                }
                continuation.resume(false)
            }
        }) ?: continuation.resume(false)
    }

    /**
     * Publishes a "user_banned" event whose parameters hold the banned user's ID, echoes it
     * locally on success, and on failure only returns false, with no failure event.
     */
    suspend fun sendBannedMessage(
        channelName: String,
        bannedUserId: Int,
        senderId: Int,
        senderRole: ChatBaseMessageDTO.Role,
        senderNickname: String,
        senderAvatarUrl: String
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val messageId = ChatBaseMessageDTO.generateMessageId(senderId)
        val sender = mapOf(
            "id" to senderId,
            "role" to senderRole.type,
            "nickname" to senderNickname,
            "avatar_url" to senderAvatarUrl
        )
        // Example: bannedUserId 17 gives parameters {"id":17}.
        val payload = mapOf(
            "sender" to sender,
            "event" to "user_banned",
            "parameters" to mapOf("id" to bannedUserId),
            "message_id" to messageId
        )
        val json = gson.toJson(payload)
        val publishOptions = PublishOptions()
        publishOptions.channelType = RtmChannelType.MESSAGE
        rtmClient?.publish(channelName, json, publishOptions, object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                val sentTime = System.currentTimeMillis()
                val message = ChatBaseMessageDTO.fromJson(gson, json, sentTime)
                if (message != null) {
                    coroutineScope?.launch {
                        onBannedMessageSent(message)
                    }
                }
                continuation.resume(true)
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                continuation.resume(false)
            }
        }) ?: continuation.resume(false)
    }

    /**
     * Publishes a "message_deleted" event naming the removed message by ID; the new event gets its
     * own message_id, separate from deletedMessageId.
     */
    suspend fun sendDeletedMessage(
        channelName: String,
        deletedMessageId: String,
        senderId: Int,
        senderRole: ChatBaseMessageDTO.Role,
        senderNickname: String,
        senderAvatarUrl: String
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val messageId = ChatBaseMessageDTO.generateMessageId(senderId)
        val sender = mapOf(
            "id" to senderId,
            "role" to senderRole.type,
            "nickname" to senderNickname,
            "avatar_url" to senderAvatarUrl
        )
        val payload = mapOf(
            "sender" to sender,
            "event" to "message_deleted",
            "parameters" to mapOf("message_id" to deletedMessageId),
            "message_id" to messageId
        )
        val json = gson.toJson(payload)
        val publishOptions = PublishOptions()
        publishOptions.channelType = RtmChannelType.MESSAGE
        rtmClient?.publish(channelName, json, publishOptions, object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                val sentTime = System.currentTimeMillis()
                val message = ChatBaseMessageDTO.fromJson(gson, json, sentTime)
                if (message != null) {
                    coroutineScope?.launch {
                        onDeletedMessageSent(message)
                    }
                }
                continuation.resume(true)
            }

            // Failure returns false without any flow event.
            override fun onFailure(errorInfo: ErrorInfo) {
                continuation.resume(false)
            }
        }) ?: continuation.resume(false)
    }

    /**
     * Publishes an "emoji_sent" event carrying the emoji string; success is echoed locally,
     * failure only returns false.
     */
    suspend fun sendEmojiMessage(
        channelName: String,
        emoji: String,
        senderId: Int,
        senderRole: ChatBaseMessageDTO.Role,
        senderNickname: String,
        senderAvatarUrl: String
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val messageId = ChatBaseMessageDTO.generateMessageId(senderId)
        val sender = mapOf(
            "id" to senderId,
            "role" to senderRole.type,
            "nickname" to senderNickname,
            "avatar_url" to senderAvatarUrl
        )
        val payload = mapOf(
            "sender" to sender,
            "event" to "emoji_sent",
            "parameters" to mapOf("emoji" to emoji),
            "message_id" to messageId
        )
        val json = gson.toJson(payload)
        val publishOptions = PublishOptions()
        publishOptions.channelType = RtmChannelType.MESSAGE
        rtmClient?.publish(channelName, json, publishOptions, object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                val sentTime = System.currentTimeMillis()
                val message = ChatBaseMessageDTO.fromJson(gson, json, sentTime)
                if (message != null) {
                    coroutineScope?.launch {
                        onEmojiMessageSent(message)
                    }
                }
                continuation.resume(true)
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                continuation.resume(false)
            }
        }) ?: continuation.resume(false)
    }

    /**
     * Publishes a plain chat message as a "message_sent" event; this and
     * sendAuthorityChangeMessage are the only publishes whose failure also emits
     * SendMessageFailed.
     */
    suspend fun sendTextMessage(
        channelName: String,
        text: String,
        senderId: Int,
        senderRole: ChatBaseMessageDTO.Role,
        senderNickname: String,
        senderAvatarUrl: String
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val messageId = ChatBaseMessageDTO.generateMessageId(senderId)
        val sender = mapOf(
            "id" to senderId,
            "role" to senderRole.type,
            "nickname" to senderNickname,
            "avatar_url" to senderAvatarUrl
        )
        val payload = mapOf(
            "sender" to sender,
            "event" to "message_sent",
            "parameters" to mapOf("text" to text),
            "message_id" to messageId
        )
        val json = gson.toJson(payload)
        val publishOptions = PublishOptions()
        publishOptions.channelType = RtmChannelType.MESSAGE
        rtmClient?.publish(channelName, json, publishOptions, object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                val sentTime = System.currentTimeMillis()
                // The echoed copy uses the device clock, while received messages use the SDK
                // timestamp.
                val message = ChatBaseMessageDTO.fromJson(gson, json, sentTime)
                if (message != null) {
                    coroutineScope?.launch {
                        onTextMessageSent(message)
                    }
                }
                continuation.resume(true)
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                coroutineScope?.launch {
                    onTextMessageFailed()
                }
                continuation.resume(false)
            }
        }) ?: continuation.resume(false)
    }

    /**
     * IDs of zero or below store null; example: 12345 stores "12345", matching a presence
     * publisherId of "12345".
     */
    fun setBroadcasterId(userId: Long) {
        this@VideoRtmManager.broadcasterId = userId.takeIf { it > 0 }?.toString()
    }

    suspend fun subscribe(channelName: String): Boolean = suspendCancellableCoroutine { continuation ->
        val subscribeOptions = SubscribeOptions()
        // All three subscriptions are needed: messages feed chat, presence feeds join and leave
        // events, and metadata feeds handleMetadata.
        subscribeOptions.withMessage = true
        subscribeOptions.withPresence = true
        subscribeOptions.withMetadata = true
        rtmClient?.subscribe(channelName, subscribeOptions, object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                DLog.d(TAG, "RTM subscribe channelName success")
                continuation.resume(true)
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                DLog.e(TAG, "Subscribe failed: error code - ${errorInfo.errorCode} reason - ${errorInfo.errorReason}")
                continuation.resume(false)
            }
        }) ?: continuation.resume(false)
    }

    /**
     * 更新黑名單，將指定使用者 ID 加入黑名單
     */
    suspend fun updateBlackList(
        channelName: String,
        userId: Int
    ): Boolean = suspendCancellableCoroutine { continuation ->
        // 創建目前黑名單ID的副本並加入新的
        val updatedBlacklist = blacklist.toMutableList()
        // An ID already present returns true with no network write.
        if (updatedBlacklist.contains(userId)) {
            continuation.resume(true)
        } else {
            val metadata = Metadata()
            updatedBlacklist.add(userId)

            val gson = Gson()
            // Example: current blacklist [3] and userId 5 serialize to "[3,5]".
            val blacklistJson = gson.toJson(updatedBlacklist)
            val metadataItem = MetadataItem("blacklist", blacklistJson)
            metadata.items.add(metadataItem)

            val options = MetadataOptions()
            options.recordTs = true
            // Only the write time is recorded, not the writer's user ID.
            options.recordUserId = false

            // 根據是否是首次添加選擇相應的API
            if (isBlacklistNew) {
                // setChannelMetadata is used while no blacklist is known yet; success flips
                // isBlacklistNew so later additions go through updateChannelMetadata.
                rtmClient?.storage?.setChannelMetadata(channelName, RtmChannelType.MESSAGE, metadata, options, null, object : ResultCallback<Void> {
                    override fun onSuccess(responseInfo: Void?) {
                        isBlacklistNew = false
                        val sentTime = System.currentTimeMillis()
                        // The kept and emitted list is re-parsed from the written JSON, so it
                        // reflects exactly what was stored.
                        val blacklistData = parseBlacklist(blacklistJson)
                        blacklist = blacklistData
                        coroutineScope?.launch {
                            onBlacklistUpdated(blacklistData)
                        }
                        continuation.resume(true)
                    }

                    override fun onFailure(errorInfo: ErrorInfo) {
                        continuation.resume(false)
                    }
                }) ?: continuation.resume(false)
            } else {
                // Update path once a blacklist is known to exist, from a storage event, the
                // initial load or an earlier set.
                rtmClient?.storage?.updateChannelMetadata(channelName, RtmChannelType.MESSAGE, metadata, options, null, object : ResultCallback<Void> {
                    override fun onSuccess(responseInfo: Void?) {
                        val sentTime = System.currentTimeMillis()
                        val blacklistData = parseBlacklist(blacklistJson)
                        blacklist = blacklistData
                        coroutineScope?.launch {
                            onBlacklistUpdatedInPlace(blacklistData)
                        }
                        continuation.resume(true)
                    }

                    override fun onFailure(errorInfo: ErrorInfo) {
                        continuation.resume(false)
                    }
                }) ?: continuation.resume(false)
            }
        }
    }

    /**
     * The handlers below each wrap one callback result into a flow event; they run in
     * coroutineScope launches, and each emit suspends until current collectors take the value.
     */
    private suspend fun onTokenWillExpire() {
        mutableLiveStreamEvents.emit(LiveStreamEvent.TokenPrivilegeWillExpire)
    }

    private suspend fun onChatMessageReceived(message: ChatBaseMessageDTO) {
        mutableLiveStreamEvents.emit(LiveStreamEvent.ChatMessage(message))
    }

    private suspend fun onRemoteJoin() {
        mutableLiveStreamEvents.emit(LiveStreamEvent.UserJoined)
    }

    private suspend fun onRemoteLeaveOrTimeout() {
        mutableLiveStreamEvents.emit(LiveStreamEvent.UserLeft)
    }

    private suspend fun onPresenceInterval(event: PresenceEvent) {
        mutableLiveStreamEvents.emit(LiveStreamEvent.PresenceInterval(event.interval))
    }

    private suspend fun onPresenceSnapshot(event: PresenceEvent) {
        mutableLiveStreamEvents.emit(LiveStreamEvent.PresenceSnapshot(event.snapshot))
    }

    /**
     * A blacklist from a storage event and one from the initial load or a local write all emit the
     * same Blacklist event.
     */
    private suspend fun onBlacklistReceived(blacklistData: List<Int>) {
        mutableChannelMetadata.emit(ChannelMetadataEvent.Blacklist(blacklistData))
    }

    private suspend fun onAnnouncementReceived(announcement: ChannelMetadataEvent.Announcement?) {
        // A null announcement, meaning a parse failure, emits nothing.
        announcement?.let { mutableChannelMetadata.emit(it) }
    }

    private suspend fun onBlacklistCleared() {
        mutableChannelMetadata.emit(ChannelMetadataEvent.BlacklistCleared)
    }

    private suspend fun onAnnouncementCleared() {
        mutableChannelMetadata.emit(ChannelMetadataEvent.AnnouncementCleared)
    }

    private suspend fun onCancelAnnouncementFailed(errorInfo: ErrorInfo) {
        // Only the reason string is forwarded; the error code is dropped.
        mutableChatMessages.emit(errorInfo.errorReason)
    }

    private suspend fun onBlacklistLoaded(blacklistData: List<Int>) {
        mutableChannelMetadata.emit(ChannelMetadataEvent.Blacklist(blacklistData))
    }

    private suspend fun onAnnouncementLoaded(announcement: ChannelMetadataEvent.Announcement?) {
        // As with received announcements, a failed parse produces no event.
        announcement?.let { mutableChannelMetadata.emit(it) }
    }

    private suspend fun onAnnouncementSent(announcement: ChannelMetadataEvent.Announcement) {
        mutableChannelMetadata.emit(announcement)
    }

    private suspend fun onAnnouncementSendFailed(errorInfo: ErrorInfo) {
        mutableChatMessages.emit(errorInfo.errorReason)
    }

    private suspend fun onAuthorityChangeSent(message: ChatBaseMessageDTO) {
        mutableLiveStreamEvents.emit(LiveStreamEvent.ChatMessage(message))
    }

    private suspend fun onAuthorityChangeFailed() {
        // Collectors get no detail about which send failed or why.
        mutableLiveStreamEvents.emit(LiveStreamEvent.SendMessageFailed)
    }

    private suspend fun onBannedMessageSent(message: ChatBaseMessageDTO) {
        mutableLiveStreamEvents.emit(LiveStreamEvent.ChatMessage(message))
    }

    private suspend fun onDeletedMessageSent(message: ChatBaseMessageDTO) {
        mutableLiveStreamEvents.emit(LiveStreamEvent.ChatMessage(message))
    }

    private suspend fun onEmojiMessageSent(message: ChatBaseMessageDTO) {
        mutableLiveStreamEvents.emit(LiveStreamEvent.ChatMessage(message))
    }

    private suspend fun onTextMessageSent(message: ChatBaseMessageDTO) {
        mutableLiveStreamEvents.emit(LiveStreamEvent.ChatMessage(message))
    }

    private suspend fun onTextMessageFailed() {
        mutableLiveStreamEvents.emit(LiveStreamEvent.SendMessageFailed)
    }

    private suspend fun onBlacklistUpdated(blacklistData: List<Int>) {
        // Both blacklist write paths emit an identical Blacklist event, so collectors cannot tell
        // a create from an update.
        mutableChannelMetadata.emit(ChannelMetadataEvent.Blacklist(blacklistData))
    }

    private suspend fun onBlacklistUpdatedInPlace(blacklistData: List<Int>) {
        mutableChannelMetadata.emit(ChannelMetadataEvent.Blacklist(blacklistData))
    }

    companion object {
        /**
         * Log tag shared by every DLog call in this class.
         */
        private const val TAG = "VideoRtmManager"
    }
}
