/*
 * Calls the notes endpoint on the IO dispatcher with a bearer token read from Setting at call
 * time, then parses the raw response itself. A success becomes a list of note bodies, while any
 * other status throws IllegalAccessException and runCatching turns that into a failed Result.
 */
package com.privovio.stockinformation.feature.daldevan.data.service

import com.privovio.backend2.base.model.response.error.CMoneyError
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.stockinformation.feature.daldevan.data.service.api.StockTagsNoteResponseBody
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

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

		return withContext(ioDispatcher) {
			// Exceptions from the network call or from parsing end up as a failure instead of
			// propagating.
			val makeResult = Result.runCatching {
				service.getStockTagsNotes(
					authorization = "Bearer ${setting.accessToken}",
					stock = stock,
					index = index,
					size = size,
					imgSize = imgSize
				).solvedJsonArrayResponseQuestion<List<StockTagsNoteResponseBody>>()
			}
			makeResult
		}
	}

	/**
	 * Parses a JSON array response body into [T], or throws with the server's error content.
	 */
	private inline fun <reified T> Response<ResponseBody>.solvedJsonArrayResponseQuestion(): T {
		val code = code()

		// The body stream can be read only once, so it is captured here before branching.
		val content = body()?.string() ?: ""

		//符合 200
		if (isSuccessful) {
			// Reified T lets the anonymous TypeToken keep the full generic type, so Gson builds
			// typed list elements rather than maps.
			return gson.fromJson(content, object : TypeToken<T>() {}.type)
		}
		//符合 401
		else if (code == 401) {
			// The server's error is parsed from errorBody, and its string form becomes the
			// exception message.
			val error: CMoneyError? = gson.fromJson(
				errorBody()?.string() ?: "",
				object : TypeToken<CMoneyError>() {}.type
			)
			throw IllegalAccessException(error.toString())
		} else {
			// 其他 code, 直接把content丟出去
			throw IllegalAccessException(errorBody()?.string() ?: content)
		}
	}

}
