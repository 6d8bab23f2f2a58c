/*
 * Base class for the user-profile tab fragments. When the fragment is attached, it reads the
 * profile metadata, the tab and the sub-tab from the fragment arguments, so subclasses can use
 * them from that point on. It also adds overloads that take a string resource id for messages and
 * toasts.
 */
package co.valmera.app.ui.common.userprofile.base

import android.content.Context
import android.os.Bundle
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabs
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.ui.base.BaseFragment
import serialization.StateListSerializer

abstract class BaseProfileTabFragment : BaseFragment() {
    private val className = javaClass.simpleName
    var metaData: MetaData? = null
        private set
    var tab: Tab? = null
        private set
    var subTab: SubTabs? = null
        private set

    companion object {
        val metaDataKey = "EXTRA_META_DATA"
        val tabKey = "EXTRA_TAB"
        val subTabKey = "EXTRA_SUB_TAB"
        val openedBatchCodeKey = "EXTRA_OPENED_BATCH_CODE"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With no arguments bundle, all three fields stay null. Only this method assigns them,
        // because their setters are private.
        arguments?.let { b ->
            metaData = b.getParcelable(metaDataKey)
            // The tab is stored as a JSON string rather than a parcelable. The writer must encode
            // it with the same serializer under tabKey.
            tab = StateListSerializer().fromJson(b.getString(tabKey), Tab::class.java)
            subTab = b.getParcelable(subTabKey)
        }
    }

    fun showMessage(resId: Int) = showMessage(getString(resId))

    /** Loads this tab's data (the tabs load in onPermissionsDenied). */
    open fun loadTabs() = onPermissionsDenied()

    fun showToast(resId: Int) = showToast(getString(resId))
}
