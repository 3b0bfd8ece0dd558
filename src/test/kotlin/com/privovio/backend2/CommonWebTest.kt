package com.privovio.backend2

import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.backend2.common.service.CommonWeb
import com.privovio.standin.StandInServer
import com.privovio.standin.startStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonWebTest {
    private lateinit var server: StandInServer
    private val koin get() = GlobalContext.get()

    @Before fun setUp() { server = startStandIn() }
    @After fun tearDown() { server.stop(); stopKoin() }

    @Test
    fun accessTokenComesFromTheServerAndARefusalIsAServerException() = runBlocking {
        val web = koin.get<CommonWeb>()
        koin.get<Setting>(BACKEND2_SETTING).accessToken = "guest-session"
        assertEquals("token-guest-0001", web.getAccessToken().getOrThrow().accessToken)

        koin.get<Setting>(BACKEND2_SETTING).accessToken = "expired"
        val failure = web.getAccessToken().exceptionOrNull()
        assertTrue(failure is ServerException && failure.code == 401)
    }
}
