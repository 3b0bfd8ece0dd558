/*
 * Checks model conversions from several modules, with no activity and no server. The first test
 * gives Author.Builder and StockTagInfo.Builder each source type they accept, and expects null
 * whenever a required field or list element is missing. The second test maps codes to typed
 * values: prize types, video services, token enums, sort orders and evaluation defaults. It also
 * converts a billing purchase-history record into the purchase module's record.
 */
package com.privovio.models

import com.google.gson.Gson
import com.privovio.backend2.activity.extension.prizeTypeWithData
import com.privovio.backend2.activity.service.api.memberloginreward.data.MemberLoginRewardPrize
import com.privovio.backend2.activity.service.api.memberloginreward.data.MemberLoginRewardPrizeType
import com.privovio.backend2.agora.service.api.GetRenewTokenResponseBody
import com.privovio.backend2.agora.service.api.RtcRole
import com.privovio.backend2.agora.service.api.TokenType
import com.privovio.backend2.ocean.service.api.getmanagerlist.ManagerInfo
import com.privovio.backend2.ocean.service.api.variable.Article
import com.privovio.backend2.ocean.service.api.variable.Article.StockTag
import com.privovio.backend2.ocean.service.api.variable.AuthorInfo
import com.privovio.backend2.ocean.service.api.variable.channelinfo.ChannelInfo
import com.privovio.bratelin.evaluation.EvaluationParam
import com.privovio.bratelin.evaluation.Param
import com.privovio.community.variable.forum.post.head.Author
import com.privovio.community.variable.forum.post.head.StockTagInfo
import com.privovio.garbetix.domain.video.VideoService
import com.privovio.garbetix.domain.video.parseVideoServiceFromId
import com.privovio.purchase.extension.asModuleProductDetailsRecord
import com.privovio.purchase.model.product.PurchaseHistoryRecord
import com.privovio.torbetra.ui.models.SortOrder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.core.context.stopKoin
import com.android.billingclient.api.PurchaseHistoryRecord as BillingRecord

class ModelsTest {
    @After fun tearDown() = stopKoin()

    @Test
    fun buildersMakeModelsFromCompleteSourcesAndRejectIncompleteOnes() {
        val builder = Author.Builder()
        // Author takes id, image, name, while AuthorInfo takes id, name, image, so the arguments
        // are reordered.
        assertEquals(Author(1, "img", "Ann"), builder.build(AuthorInfo(1, "Ann", "img")))
        assertEquals(Author(2, "i2", "Bob"), builder.build(Article(authorInfo = AuthorInfo(2, "Bob", "i2"))))
        assertEquals(Author(3, "i3", "Cat"), builder.build(ChannelInfo.MemberChannelInfo(3, "Cat", "i3")))
        // A manager without an image gives null, and so does an article whose author has no name.
        assertNull(builder.build(ManagerInfo(4, "Dan", null)))
        assertNull(builder.build(Article(authorInfo = AuthorInfo(5, null, "i5"))))

        val tags = StockTagInfo.Builder()
        // A complete tag list converts one to one; a single null element or a tag without a name
        // makes the whole result null.
        assertEquals(listOf(StockTagInfo("2330", "TSMC")), tags.build(Article(stockTags = listOf(StockTag("2330", "TSMC")))))
        assertNull(tags.build(Article(stockTags = listOf(StockTag("2330", "TSMC"), null))))
        assertNull(tags.build(Article(stockTags = listOf(StockTag("2330", null)))))
    }

    @Test
    fun typedValuesComeFromTheirCodes() {
        // Every data field is fixed, so only the type code picks the variant and the field it
        // carries.
        fun prize(type: Int?) = MemberLoginRewardPrize(type, 7, 5, "https://x.example").prizeTypeWithData
        // Codes 1 to 5 map to five variants; the unknown code 9 and null both give null.
        assertEquals(
            listOf(MemberLoginRewardPrizeType.CMoney, MemberLoginRewardPrizeType.Video(7), MemberLoginRewardPrizeType.PPoint(5),
                MemberLoginRewardPrizeType.VipNote(7), MemberLoginRewardPrizeType.Link("https://x.example"), null, null),
            listOf(1, 2, 3, 4, 5, 9, null).map(::prize)
        )
        assertEquals(VideoService.YOUTUBE, parseVideoServiceFromId(VideoService.YOUTUBE.id))
        // An unknown id throws IllegalArgumentException instead of returning a value.
        assertEquals(IllegalArgumentException::class, runCatching { parseVideoServiceFromId(99) }.exceptionOrNull()!!::class)

        // The numeric codes in the JSON must come out as TokenType.RTM and RtcRole.PUBLISHER.
        val token = Gson().fromJson("""{"token":"t","tokenType":2,"role":1}""", GetRenewTokenResponseBody::class.java)
        assertEquals(TokenType.RTM to RtcRole.PUBLISHER, token.tokenType to token.role)

        // Checks DIVIDEND's default expensive param and the default map pair for NET_VALUE.
        assertEquals(Param("pDefault", 0.03), EvaluationParam.DIVIDEND.getDefaultExpensiveParam())
        assertEquals("pDefault" to "pDefault", EvaluationParam.defaultMap["NET_VALUE"])

        // next() cycles NONE, ASCENDING, DESCENDING and back to NONE.
        val orders = generateSequence(SortOrder.NONE) { it.next() }.take(4).toList()
        assertEquals(listOf(SortOrder.NONE, SortOrder.ASCENDING, SortOrder.DESCENDING, SortOrder.NONE), orders)
        // With the identity selector, NONE keeps the input order 3,7,5, ASCENDING gives 3,5,7 and
        // DESCENDING gives 7,5,3.
        assertEquals(listOf(listOf(3, 7, 5), listOf(3, 5, 7), listOf(7, 5, 3)), orders.take(3).map { it.sort(listOf(3, 7, 5), { n: Int -> n }) })

        // Built from purchase JSON and a signature; the converted record must take quantity, time,
        // payload, product list, token and signature from it, in that argument order.
        val billing = BillingRecord("""{"productId":"vip","purchaseTime":1700000000000,"purchaseToken":"tok","quantity":1,"developerPayload":"p"}""", "sig")
        assertEquals(PurchaseHistoryRecord(1, 1700000000000, "p", listOf("vip"), "tok", "sig"), billing.asModuleProductDetailsRecord())
    }
}
