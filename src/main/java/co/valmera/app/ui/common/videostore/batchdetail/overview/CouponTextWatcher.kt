package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.fragment.app.Fragment
import co.valmera.app.R
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel

/**
 * Keeps the coupon action button's label (which decides its action) in step with the code typed:
 * the label's own link text for [couponCode], "apply" for any other code.
 */
class CouponTextWatcher(
    private val couponCode: String,
    private val button: TextView,
    private val courseCoupons: CourseCouponsModel,
    private val fragment: Fragment
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        button.text = if (s.toString().equals(couponCode, ignoreCase = true)) courseCoupons.data?.label?.linkText
        else fragment.getString(R.string.apply_caps)
    }
}
