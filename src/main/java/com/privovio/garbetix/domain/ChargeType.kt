/*
 * Whether a video is free or paid, as a list filter.
 */
package com.privovio.garbetix.domain

enum class ChargeType { ALL, FREE, PAID }
