/*
 * Factory functions that create focus target nodes. The hidden overload stays only for callers
 * that are already compiled, and the current one forwards focusability and a change callback.
 */
package androidx.compose.ui.focus

@Suppress("ModifierNodeInheritance")
@Deprecated(
    level = DeprecationLevel.HIDDEN,
    message = "Use the other overload with added parameters for focusability and onFocusChange"
)
fun FocusTargetModifierNode(): FocusTargetModifierNode {
    // Invalidates the target once its dispatched events complete.
    return FocusTargetNode(onDispatchEventsCompleted = { it.invalidateFocusTarget() })
}

@Suppress("ModifierNodeInheritance")
fun FocusTargetModifierNode(
    focusability: Focusability = Focusability.Always,
    onFocusChange: ((FocusState, FocusState) -> Unit)? = null
): FocusTargetModifierNode {
    return FocusTargetNode(focusability, onFocusChange)
}
