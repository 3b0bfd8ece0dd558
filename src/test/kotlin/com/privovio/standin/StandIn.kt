package com.privovio.standin

import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import org.koin.core.context.GlobalContext

/** Starts the stand-in server on a free port and points the app's one server setting at it. */
fun startStandIn(): StandInServer {
    val server = StandInServer().start()
    GlobalContext.get().get<Setting>(BACKEND2_SETTING).domainUrl = server.url
    return server
}
