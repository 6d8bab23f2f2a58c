/*
 * Shows a one-message alert saying fee records need the pro plan, with an OK button that only
 * closes it.
 */
package co.valmera.app.ui.tutor.upgradepro

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.valmera.app.R

/** Tells a tutor that fee records need the pro plan. */
class UpgradeProTutorFragment : DialogFragment() {

    /**
     * The null listener means tapping OK just dismisses the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(R.string.upgrade_to_pro_for_fee_records).setPositiveButton(R.string.okay, null).create()

    companion object {
        const val TAG = "UpgradeProTutorFragment"
    }
}
