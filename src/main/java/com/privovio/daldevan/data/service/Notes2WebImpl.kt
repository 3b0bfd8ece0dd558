/*
 * Fetches a stock's tag notes and turns the raw response body into a Result. The request carries
 * the setting's access token as a bearer header. The body is parsed as a JSON tree first. An array
 * becomes the note list, and any other shape is read as an error object and thrown, so runCatching
 * reports it as a failure.
 */
package com.privovio.daldevan.data.service

import com.privovio.backend2.base.extension.checkIsSuccessful
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.extension.requireBody
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.response.error.CMoneyError
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.daldevan.data.service.api.StockTagsNoteResponseBody
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class Notes2WebImpl(
    private val setting: Setting,
    private val service: NotesService,
    private val gson: Gson,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : Notes2Web {

    override suspend fun getStockTagsNotes(
        stock: String,
        index: Int?,
        size: Int?,
        imgSize: String?
    ): Result<List<StockTagsNoteResponseBody>> {
        // The dispatcher can be injected and defaults to Dispatchers.IO, so reading and parsing
        // the body stay off the caller's thread.
        return withContext(ioDispatcher) {
            runCatching {
                service.getStockTagsNotes(
                    authorization = setting.accessToken.createAuthorizationBearer(),
                    stock = stock,
                    index = index,
                    size = size,
                    imgSize = imgSize
                )
                    .checkIsSuccessful()
                    .requireBody()
                    .let {
                        // Reading the body as one string consumes it, and malformed JSON throws
                        // here, which runCatching turns into a failure.
                        val element = JsonParser.parseString(it.string())
                        if (element.isJsonArray) {
                            // The anonymous TypeToken keeps the List element type that erasure
                            // would drop, so Gson builds StockTagsNoteResponseBody items.
                            val type =
                                object : TypeToken<List<StockTagsNoteResponseBody>>() {}.type
                            gson.fromJson<List<StockTagsNoteResponseBody>>(element, type)
                        } else {
                            val type = object : TypeToken<CMoneyError>() {}.type
                            val error: CMoneyError? = gson.fromJson(element, type)
                            // Missing fields fall back to defaults, so an object without detail,
                            // such as {}, becomes ServerException(-1, "").
                            val code = error?.detail?.code ?: -1
                            val message = error?.detail?.message ?: ""
                            throw ServerException(code, message)
                        }
                    }
            }
        }
    }
}
