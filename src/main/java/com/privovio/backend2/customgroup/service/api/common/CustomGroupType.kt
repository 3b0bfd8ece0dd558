/*
 * The market types a custom group can belong to, as the custom-group callers name them.
 */
package com.privovio.backend2.customgroup.service.api.common

enum class CustomGroupType { All, Broker, Stock, Warrant, UsStock, Bond }
