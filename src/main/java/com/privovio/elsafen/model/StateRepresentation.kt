/*
 * A server response code (value) paired with the app state it stands for.
 */
package com.privovio.elsafen.model

interface StateRepresentation<T> {
    val value: Int
    val state: T
}
