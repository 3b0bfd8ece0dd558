/*
 * The kind of stock chart picture: today's real-time trend or the daily K-line.
 */
package com.privovio.backend2.mobileocean.service.api.getstockpicture

enum class PictureType { RealTimeTrend, DayKLine }
