/*
 * Owns the scope the login-library services run in: a request runs off the main thread inside it
 * and its result is delivered on the scope's own dispatcher (the main thread by default).
 */
package com.privovio.almevia.module.service.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class ServiceManager(val scope: CoroutineScope = MainScope())
