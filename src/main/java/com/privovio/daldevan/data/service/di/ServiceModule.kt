/*
 * Registers the notes bindings with Koin. NotesService is created from the BACKEND2_RETROFIT
 * Retrofit, and Notes2Web wraps it together with the BACKEND2 Setting and Gson. Those qualified
 * instances must come from another loaded module.
 */
package com.privovio.daldevan.data.service.di

import com.privovio.backend2.base.di.BACKEND2_GSON
import com.privovio.backend2.base.di.BACKEND2_RETROFIT
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.daldevan.data.service.Notes2Web
import com.privovio.daldevan.data.service.Notes2WebImpl
import com.privovio.daldevan.data.service.NotesService
import com.google.gson.Gson
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit

/** 筆記 module */
val notes2ServiceModule: Module = module {
    single<NotesService> {
        get<Retrofit>(BACKEND2_RETROFIT).create(NotesService::class.java)
    }
    single<Notes2Web> {
        // This unqualified lookup resolves to the NotesService single above, so Notes2Web always
        // shares that one service.
        val notesService: NotesService = get()
        val gson: Gson = get(BACKEND2_GSON)
        val setting: Setting = get(BACKEND2_SETTING)
        Notes2WebImpl(setting, notesService, gson)
    }
}
