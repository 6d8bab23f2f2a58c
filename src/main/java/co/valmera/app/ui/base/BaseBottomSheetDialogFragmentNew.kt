/*
 * A base bottom sheet without injection that gives subclasses snackbar, toast and progress-dialog
 * helpers. A subclass can also opt in to closing itself when the system recreates it.
 */
package co.valmera.app.ui.base

import android.app.ProgressDialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.support.ErrorLogger

open class BaseBottomSheetDialogFragmentNew : BottomSheetDialogFragment(){


    private var progressDialog: ProgressDialog? = null

    /**
     * True for a sheet handed callbacks that no Bundle holds: the system recreates it without
     * them, so it closes before it builds its views.
     */
    protected open val closesWhenRecreated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // savedInstanceState is non-null only when the fragment is rebuilt from saved state, so a
        // first show never triggers this dismiss.
        if (savedInstanceState != null && closesWhenRecreated) dismiss()
    }

    fun showSnackbar(message: String) {
        // requireDialog throws if no dialog exists yet, so this works only after the sheet's
        // dialog has been created.
        ErrorLogger.showSnackbar(requireContext(), requireDialog().findViewById(android.R.id.content), message)
    }
    fun showProgress() {
        // Cancels any dialog that is still showing before the field is replaced.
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

    fun showToast(message: String?) {
        ErrorLogger.showToast(requireContext(), message)
    }

    override fun onDetach() {
        hideProgress()
        super.onDetach()
    }


}
