package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import co.valmera.app.R

/** View binding of layout/test_header.xml. */
class TestHeaderBinding private constructor(private val rootView: TextView) : ViewBinding {

    val tvHeader: TextView = rootView

    override fun getRoot(): TextView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TestHeaderBinding {
            val root = inflater.inflate(R.layout.test_header, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): TestHeaderBinding = TestHeaderBinding(rootView as TextView)
    }
}
