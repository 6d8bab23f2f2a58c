/*
 * Shows a bottom sheet on a fresh start and finishes the activity once that sheet is destroyed.
 * After recreation the fragment manager restores the sheet, and a destruction caused by a
 * configuration change leaves the activity open.
 */
package co.valmera.app.ui.tutor.callnhelp

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import co.valmera.app.ui.base.BaseActivity

/** The call-help sheet's "call me back" deeplink: shows [CallBackRequestBottomSheet] and closes with it. */
class CallBackRequestActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        observeBaseViewModel()
        // The callback is registered before the sheet is shown, so the sheet's destruction is
        // seen; false limits it to this manager's direct fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (f is CallBackRequestBottomSheet && !isChangingConfigurations) finish()
            }
        }, false)
        if (savedInstanceState == null) {
            CallBackRequestBottomSheet.createInstance().show(supportFragmentManager, "CallBackRequestBottomSheet")
        }
    }
}
