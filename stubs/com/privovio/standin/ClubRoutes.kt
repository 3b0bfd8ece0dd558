/*
 * STAND-IN: the club endpoints of the ocean and mobile backends (OceanService, MobileService): the
 * club channel's articles with their replies, likes and stock tags, who runs the channel, its pinned
 * announcements, reports, the stock list and its chart pictures, and new posts (multipart forms).
 * All of it lives in memory and every call changes or reads that state. The session's member is
 * `memberChannelId`; `today` decides whether it is a trade day (Monday to Friday).
 */
package com.privovio.standin

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId

class ClubRoutes(seed: JsonObject) : StandInRoutes {

    data class Member(val id: Long, val name: String, val image: String)
    data class Comment(val content: String, val imageUrl: String?, val cTime: Long, val memberChannelId: Long)
    data class Stock(val id: String, val name: String)
    data class Channel(val id: Long, val creator: Long, val managers: List<Long>)

    class Article(
        val id: Long = 0, val channel: Long = 0, val author: Long = 0, val time: Long = 0, val content: String = "",
        val image: String = "", val tags: List<String> = emptyList(), var likes: Int = 0, var liked: Boolean = false,
        val comments: MutableList<Comment> = mutableListOf()
    )

    var memberChannelId: Long = seed.get("memberChannelId")?.asLong ?: 0
    var today: () -> LocalDate = { LocalDate.now(ZoneId.of("Asia/Taipei")) }
    val members: List<Member> = seed.list("members")
    val channels: List<Channel> = seed.list("channels")
    val stocks: List<Stock> = seed.list("stocks")
    val articles: MutableList<Article> = seed.list<Article>("articles").toMutableList()
    val announcements: MutableMap<Long, MutableList<Long>> = seed.getAsJsonObject("announcements")?.entrySet()
        ?.associate { it.key.toLong() to it.value.asJsonArray.map { id -> id.asLong }.toMutableList() }
        .orEmpty().toMutableMap()
    val reports = mutableListOf<Pair<Long, String>>()
    private var uploads = 0

    init {
        seed.getAsJsonArray("comments")?.forEach {
            val c = it.asJsonObject
            article(c["article"].asLong)?.comments?.add(Comment(c["content"].asString, null, c["time"].asLong, c["author"].asLong))
        }
    }

    override fun handle(request: StandInRequest): StandInReply? {
        val q = request.query
        val form = if (request.headers["content-type"].orEmpty().startsWith("multipart/")) multipart(request) else request.form
        fun id(name: String) = (q[name] ?: form[name])?.toLongOrNull() ?: 0
        return when (request.path) {
            "api/ocean/channel/articles" -> {
                val ids = q["channelIds"].orEmpty().split(',').mapNotNull { it.toLongOrNull() }
                val start = id("startArticleId")
                StandInReply.json(articles.filter { it.channel in ids && (start == 0L || it.id < start) }
                    .sortedByDescending { it.id }.take(q["size"]?.toIntOrNull() ?: 15).map { info(it) })
            }
            "api/ocean/article/comments" -> StandInReply.json(q["articleIds"].orEmpty().split(',')
                .mapNotNull { it.toLongOrNull()?.let(::article) }
                .associate { it.id.toString() to mapOf("comments" to it.comments.sortedByDescending { c -> c.cTime }) })
            "api/ocean/channel/managers" -> channels.find { it.id == id("channelId") }?.let { channel ->
                StandInReply.json(mapOf("creator" to member(channel.creator), "manager" to channel.managers.map(::member)))
            } ?: StandInReply.error(404, 404, "no such channel")
            "api/ocean/channel/announcements" -> StandInReply.json(announcements[id("channelId")].orEmpty()
                .mapNotNull { article(it) }.map { mapOf("article" to info(it)) })
            "api/ocean/channel/announcements/create" -> {
                val pinned = announcements.getOrPut(id("channelId")) { mutableListOf() }
                val articleId = id("articleId")
                StandInReply.json(article(articleId) != null && (articleId in pinned || pinned.add(articleId)))
            }
            "api/ocean/channel/announcements/remove" -> StandInReply.json(announcements[id("channelId")]?.remove(id("articleId")) == true)
            "api/ocean/article/delete" -> {
                val articleId = id("articleId")
                announcements.values.forEach { it.remove(articleId) }
                StandInReply.json(articles.removeAll { it.id == articleId })
            }
            "api/ocean/article/impeach" -> article(id("articleId"))?.let {
                reports += it.id to form["reason"].orEmpty()
                StandInReply.json(true)
            } ?: StandInReply.error(404, 404, "no such article")
            "api/mobile/article/like" -> article(id("articleId"))?.let {
                it.likes++
                it.liked = true
                StandInReply.json(true)
            } ?: StandInReply.error(404, 404, "no such article")
            "api/mobile/article/reply" -> article(id("articleId"))?.let {
                it.comments += Comment(form["content"].orEmpty(), upload(request, form), now(), memberChannelId)
                StandInReply.json(true)
            } ?: StandInReply.error(404, 404, "no such article")
            "api/mobile/stock/search" -> {
                val keyword = q["keyword"].orEmpty()
                StandInReply.json(stocks.filter { keyword in it.id || keyword in it.name })
            }
            "api/mobile/tradeday" -> StandInReply.json(today().dayOfWeek !in setOf(DayOfWeek.SATURDAY, DayOfWeek.SUNDAY))
            "api/mobile/stock/picture" -> stocks.find { it.id == q["stockId"] }?.let {
                StandInReply.json("http://${request.headers["host"]}/pictures/${it.id}/${q["type"]}.png")
            } ?: StandInReply.error(404, 404, "no such stock")
            "api/mobile/article/create" -> create(request, form)
            else -> null
        }
    }

    private fun create(request: StandInRequest, form: Map<String, String>): StandInReply {
        val tags = StandInServer.gson.fromJson<List<JsonObject>>(form["stockTags"] ?: "[]", JsonArrayOfObjects).map { it["stockId"].asString }
        val refusal = when {
            form["content"].isNullOrBlank() -> 1001 to "content is empty"
            tags.any { tag -> stocks.none { it.id == tag } } -> 1002 to "unknown stock"
            else -> null
        }
        refusal?.let { return StandInReply.json(mapOf("isSuccess" to false, "errorCode" to it.first, "errorMessage" to it.second)) }
        articles += Article(
            id = (articles.maxOfOrNull { it.id } ?: 0) + 1, channel = form["clubId"]?.toLongOrNull() ?: 0,
            author = memberChannelId, time = now(), content = form["content"].orEmpty(),
            image = upload(request, form) ?: form["chartUrl"].orEmpty(), tags = tags
        )
        return StandInReply.json(mapOf("isSuccess" to true))
    }

    private fun info(a: Article) = mapOf(
        "articleId" to a.id, "content" to a.content, "contentImage" to a.image, "authorImage" to member(a.author).image,
        "authorName" to member(a.author).name, "authorChannelId" to a.author, "createTime" to a.time,
        "replyCount" to a.comments.size, "likeCount" to a.likes, "liked" to a.liked,
        "stockTags" to a.tags.map { tag -> mapOf("commKey" to tag, "commName" to stocks.find { it.id == tag }?.name) }
    )

    private fun article(id: Long) = articles.find { it.id == id }
    private fun member(id: Long) = members.find { it.id == id } ?: Member(id, "", "")
    private fun now() = System.currentTimeMillis() / 1000

    /** The address of the picture uploaded with the form, if one was. */
    private fun upload(request: StandInRequest, form: Map<String, String>): String? =
        form["images"]?.let { "http://${request.headers["host"]}/uploads/${++uploads}.jpg" }

    /** The fields of a multipart form; a file field's value is its file name. */
    private fun multipart(request: StandInRequest): Map<String, String> {
        val boundary = request.headers["content-type"].orEmpty().substringAfter("boundary=")
        return request.body.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            name to (file ?: part.substringAfter("\r\n\r\n").removeSuffix("\r\n"))
        }.toMap()
    }

    private companion object {
        val JsonArrayOfObjects = object : TypeToken<List<JsonObject>>() {}.type

        inline fun <reified T> JsonObject.list(name: String): List<T> =
            getAsJsonArray(name)?.let { StandInServer.gson.fromJson<List<T>>(it, object : TypeToken<List<T>>() {}.type) }.orEmpty()
    }
}
