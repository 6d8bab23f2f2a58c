/*
 * An empty BaseFragment: its onViewReady hook does nothing.
 */
package co.valmera.app.ui.common

import android.view.View
import co.valmera.app.ui.base.BaseFragment

class EmptyViewFragment: BaseFragment() {

    override fun onViewReady(view: View) {
    }

}
