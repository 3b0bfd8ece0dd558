/*
 * One user event for analytics: a name and its parameters (none unless set).
 */
package com.privovio.analytics.user.model.event

abstract class UserEvent {
    abstract val name: String
    var parameters: Map<String, Any> = emptyMap()
}
