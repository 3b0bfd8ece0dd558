/*
 * Marks a web service function whose calls are recorded.
 */
package com.privovio.backend2.base.model.calladapter

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RecordApi
