/*
 * Checks that CouponTextWatcher switches a coupon action label between "REMOVE" and the apply
 * string as the code typed into an EditText changes, for a course whose applied coupon is SAVE10.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import co.valmera.app.R
import co.valmera.app.data.model.videostore.overview.CouponLabelModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CouponTextWatcherTest {

    @Test
    fun anotherCodeTurnsTheRemoveButtonIntoApply() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so it is attached before the watcher gets it.
        val fragment = Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, "f").commitNow() }
        val coupons = CourseCouponsModel().apply {
            data = CourseCouponsModel.Data().apply { label = CouponLabelModel().apply { code = "SAVE10"; linkText = "REMOVE" } }
        }
        val button = TextView(activity).apply { text = "REMOVE" }
        val input = EditText(activity).apply { setText("SAVE10") }
        input.addTextChangedListener(CouponTextWatcher("SAVE10", button, coupons, fragment))

        // Any code other than the applied one turns the button into the apply string.
        input.setText("SAVE20")
        assertEquals(activity.getString(R.string.apply_caps), button.text.toString())
        // "save10" restores "REMOVE", so the comparison with the applied code ignores case.
        input.setText("save10")
        assertEquals("REMOVE", button.text.toString())
    }
}
