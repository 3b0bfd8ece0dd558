/*
 * UserProfileRepository on the backend: the photo is uploaded as a multipart image for the
 * session's member, and the server answers with the URL it stored it under.
 */
package com.privovio.productionline.template.model.repository.userprofile

import com.google.gson.Gson
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.extension.requireBody
import com.privovio.backend2.base.model.setting.Setting
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The access token is read from setting on every upload rather than captured once, so a token
 * renewed later is still used.
 */
class UserProfileRepositoryImpl(
    private val service: Service,
    private val setting: Setting,
    private val gson: Gson = Gson()
) : UserProfileRepository {

    override suspend fun changeUserPhoto(image: File): Result<String> = runCatching {
        val part = MultipartBody.Part.createFormData("image", image.name, image.asRequestBody("image/*".toMediaType()))
        // The token goes into a Bearer header. After checkServerError and requireBody, only
        // imageUrl is kept as the Result's value.
        service.changeUserPhoto(setting.accessToken.createAuthorizationBearer(), part)
            .checkServerError(gson).requireBody().imageUrl
    }

    /**
     * It carries no SerializedName, so the JSON key must be exactly imageUrl.
     */
    data class PhotoResponseBody(val imageUrl: String)

    interface Service {
        @Multipart
        @POST("api/member/photo")
        suspend fun changeUserPhoto(
            @Header("Authorization") authorization: String,
            @Part image: MultipartBody.Part
        ): Response<PhotoResponseBody>
    }
}
