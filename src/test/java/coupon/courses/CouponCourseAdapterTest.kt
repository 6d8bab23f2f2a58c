/*
 * Checks that CouponCourseAdapter shows a course with a zero price and a zero discount as "0.0"
 * (in the default locale) followed by the percent_off string. The single row is created and bound
 * by hand, with a FrameLayout parent and view type 0.
 */
package coupon.courses

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import co.valmera.app.R
import co.valmera.app.ui.tutor.couponManagement.couponModels.CoursesModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CouponCourseAdapterTest {

    @Test
    fun aFreeCourseShowsZeroPercentOff() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val adapter = CouponCourseAdapter(context)
        adapter.setCourses(arrayListOf(CoursesModel().apply { name = "Free intro"; price = 0f; discount = 0f }))
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        val percent = holder.itemView.findViewById<TextView>(R.id.tv_off_percent_text).text.toString()
        // The expected text is built with String.format in the default locale, for example "0.0"
        // under an English locale, followed by the percent_off string.
        assertEquals(String.format("%.1f", 0f) + context.getString(R.string.percent_off), percent)
    }
}
