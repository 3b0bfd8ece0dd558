/*
 * A filter condition the filter page holds; its kinds are defined by the filters that use it.
 */
package com.privovio.template_domain.entities.condition

interface Condition
