/*
 * Lets a focus properties node mark the focus targets beneath it as needing an update.
 */
package androidx.compose.ui.focus

import androidx.compose.ui.node.Nodes
import androidx.compose.ui.node.visitChildren

// Invalidates every focus target found below this node.
internal fun FocusPropertiesModifierNode.invalidateFocusProperties() {
    visitChildren(Nodes.FocusTarget) { it.invalidateFocusTarget() }
}
