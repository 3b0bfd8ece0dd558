/*
 * Keeps small objects on the device between runs, stored as JSON under a key in the app's
 * preferences.
 */
package com.privovio.elsafen.utility

import android.content.Context
import com.google.gson.Gson
import com.privovio.elsafen.MyApplication
import java.lang.reflect.Type

object StorageCacheManager {
    private val gson = Gson()
    private val preferences get() = MyApplication.appContext.getSharedPreferences("storage_cache", Context.MODE_PRIVATE)

    fun exists(key: String): Boolean = preferences.contains(key)

    fun getObject(key: String, type: Type): Any? =
        preferences.getString(key, null)?.let { runCatching { gson.fromJson<Any>(it, type) }.getOrNull() }

    fun putObject(key: String, obj: Any) {
        preferences.edit().putString(key, gson.toJson(obj)).apply()
    }
}
