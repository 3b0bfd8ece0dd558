/*
 * A listener for the outcome of a forgot-password request.
 */
package com.privovio.almevia.module.callback

interface OnForgotPasswordResultListener
