/*
 * A base bottom sheet that keeps its host BaseActivity, exposes that activity's component for
 * injection and manages one progress dialog at a time. onAttach assigns mActivity only when the
 * host is a BaseActivity, so under any other host activityComponent throws
 * UninitializedPropertyAccessException.
 */
package co.valmera.app.ui.base

import android.app.ProgressDialog
import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.injection2.AppComponent
import app.support.ErrorLogger
import app.injection.ViewModelFactory
import javax.inject.Inject

open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    lateinit var mActivity: BaseActivity
    private var progressDialog: ProgressDialog? = null

    @Inject
    lateinit var vmFactory: ViewModelFactory

    open val activityComponent: AppComponent
        get() = mActivity.mActivityComponent

    /**
     * Removes any fragment already registered under the same tag, then shows this sheet under that
     * tag, so two sheets never share one tag.
     */
    fun showDialog(tag: String, context: BaseActivity) {
        context.run {
            val ft = supportFragmentManager
            val prev = ft.findFragmentByTag(tag)
            prev?.let {
                ft.beginTransaction().remove(prev).commit()
            }
            show(ft, tag)
        }
    }

    /**
     * Cancels a dialog that is still showing before creating a new one, so the field never loses
     * track of a visible dialog.
     */
    fun showProgress() {
        hideProgress()
        progressDialog = ErrorLogger.showProgressDialog(activity)
    }

    fun hideProgress() {
        progressDialog?.run {
            if (isShowing) {
                cancel()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            mActivity = context
        }
    }

    /**
     * The dialog is cancelled before detaching so it does not stay on screen after the host goes
     * away.
     */
    override fun onDetach() {
        hideProgress()
        super.onDetach()
    }

}
