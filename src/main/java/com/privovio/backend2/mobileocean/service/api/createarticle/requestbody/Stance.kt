/*
 * The stance of a stock tag: bullish, bearish or unchanged.
 */
package com.privovio.backend2.mobileocean.service.api.createarticle.requestbody

enum class Stance { Bullish, Bearish, Unchanged }
