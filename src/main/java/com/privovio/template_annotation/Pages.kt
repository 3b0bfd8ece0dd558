/*
 * Marks a composable as a blueprint page component, under its display name.
 */
package com.privovio.template_annotation

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class Pages(val name: String)
