/*
 * Builds a bottom sheet from the shared message layout, titled with the publish string, with the
 * course's name as its message. Cancel only closes the sheet. The publish button closes the sheet
 * and then passes the same model to onPublishClick, but only when the fragment is an
 * OnlineOverviewFragment; for any other fragment the tap just closes the sheet.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import co.valmera.app.R
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Asks the owner to confirm publishing the course; publishing goes through [fragment]'s owner check. */
class PublishCourseConfirmationSheet(fragment: Fragment, model: GetOverviewModel.OverViewModel?) :
    BottomSheetDialog(fragment.requireContext()) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_common_message, null)
        view.findViewById<TextView>(R.id.tv_title).setText(R.string.publish_course)
        // A null model, or one without details, leaves the message empty.
        view.findViewById<TextView>(R.id.tv_message).text = model?.overViewCourseModel?.details?.name
        view.findViewById<Button>(R.id.btn_left).apply {
            setText(R.string.cancel)
            setOnClickListener { dismiss() }
        }
        view.findViewById<Button>(R.id.btn_right).apply {
            setText(R.string.publish_course)
            setOnClickListener {
                dismiss()
                (fragment as? OnlineOverviewFragment)?.onPublishClick(model)
            }
        }
        setContentView(view)
    }
}
