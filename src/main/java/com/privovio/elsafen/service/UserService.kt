/*
 * The signed-in user: identity, avatar and membership (AuthState), published on userSubject. It
 * starts as a guest who is not pro; refresh reads the member (and the membership) from the member
 * server for the session's access token. The pro check rests on what that server answers.
 */
package com.privovio.elsafen.service

import com.google.gson.Gson
import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.extension.checkServerError
import com.privovio.backend2.base.extension.createAuthorizationBearer
import com.privovio.backend2.base.extension.requireBody
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.elsafen.model.AuthState
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header

class UserService private constructor() {

    data class User(
        val guid: String? = null,
        val channelId: Int = 0,
        val avatarPath: String? = null,
        val authState: AuthState = AuthState()
    )

    val userSubject: BehaviorSubject<User> = BehaviorSubject.createDefault(User())

    val authState: AuthState get() = userSubject.value!!.authState

    val guid: String? get() = userSubject.value!!.guid

    /** Reads the member from the server in the background; on failure the user stays as it was. */
    fun refresh() {
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                val koin = GlobalContext.get()
                val token = koin.get<Setting>(BACKEND2_SETTING).accessToken
                koin.get<Retrofit>(BACKEND2_RETROFIT).create(Service::class.java)
                    .getMember(token.createAuthorizationBearer()).checkServerError(koin.get<Gson>(BACKEND2_GSON)).requireBody()
            }.onSuccess { userSubject.onNext(it) }
        }
    }

    interface Service {
        @GET("api/vip/member")
        suspend fun getMember(@Header("Authorization") authorization: String): Response<User>
    }

    companion object {
        @JvmField
        val instance = UserService()

        fun getInstance(): UserService = instance
    }
}
