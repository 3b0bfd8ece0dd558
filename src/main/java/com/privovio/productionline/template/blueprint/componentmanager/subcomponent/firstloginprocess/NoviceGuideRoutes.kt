/*
 * The main navigation routes of the novice guide: its root graph, and the deep link into it that
 * carries a uuid in place of the deepLinksUriArg placeholder.
 */
package com.privovio.productionline.template.blueprint.componentmanager.subcomponent.firstloginprocess

object NoviceGuideRoutes {
    const val ROOT_GRAPH_ROUTE = "cyralix_root_graph"
}

const val deepLinksUriArg = "uuid"

const val deepLinkRoutes = "cyralix_deep_link/{$deepLinksUriArg}"
