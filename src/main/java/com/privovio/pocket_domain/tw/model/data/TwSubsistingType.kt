/*
 * How long a TW order stays: rest of day, immediate-or-cancel or fill-or-kill.
 */
package com.privovio.pocket_domain.tw.model.data

enum class TwSubsistingType { Rod, Ioc, Fok }
