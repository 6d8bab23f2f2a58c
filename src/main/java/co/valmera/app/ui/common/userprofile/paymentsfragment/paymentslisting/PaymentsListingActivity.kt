package co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** All instalments of one kind (due, upcoming, paid) of a profile; the listing isn't built here. */
class PaymentsListingActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context, type: Int, title: String, instalments: String, userId: Int?, tabCategory: Int?): Intent =
            Intent(context, PaymentsListingActivity::class.java)
                .putExtra("PARAM_TYPE", type)
                .putExtra("PARAM_TITLE", title)
                .putExtra("PARAM_INSTALMENTS", instalments)
                .putExtra("PARAM_USER_ID", userId)
                .putExtra("PARAM_TAB_CATEGORY", tabCategory)
    }
}
