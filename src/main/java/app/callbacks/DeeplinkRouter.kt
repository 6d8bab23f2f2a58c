/*
 * Declares how to route an optional pair of deeplinks and how to clear deeplink state.
 */
package app.callbacks

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

interface DeeplinkRouter {
    fun routeDeeplink(
        data: DeeplinkModel?,
        side: DeeplinkModel?
    )

    fun clearDeeplink()
}
