package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import co.valmera.app.R

/** View binding of layout/test_item.xml. */
class TestItemBinding private constructor(private val rootView: LinearLayout) : ViewBinding {

    val hiddenView: View = rootView.findViewById(R.id.hidden_view)
    val onlineIndicator: View = rootView.findViewById(R.id.online_indicator)
    val offlineIndicator: View = rootView.findViewById(R.id.offline_indicator)
    val practiceIndicator: View = rootView.findViewById(R.id.practice_indicator)
    val tvTestName: TextView = rootView.findViewById(R.id.tv_test_name)
    val tvTutorName: TextView = rootView.findViewById(R.id.tv_tutor_name)
    val tvDate: TextView = rootView.findViewById(R.id.tv_date)
    val tvTime: TextView = rootView.findViewById(R.id.tv_time)
    val tvAttemptsLeft: TextView = rootView.findViewById(R.id.tv_attempts_left)
    val btnAttempt: Button = rootView.findViewById(R.id.btn_attempt)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TestItemBinding {
            val root = inflater.inflate(R.layout.test_item, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): TestItemBinding = TestItemBinding(rootView as LinearLayout)
    }
}
