/*
 * The market type of a custom-group document on the server.
 */
package com.privovio.backend2.customgroup2.service.api.data

enum class DocMarketType { All, Broker, Stock, Warrant, GarraLio, Bond }
