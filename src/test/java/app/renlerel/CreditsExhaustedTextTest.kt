/*
 * Parses a credits-exhausted message with Gson, binds it to a TextView, and checks that the text
 * joins the message and the recharge label with a space. There must be exactly one clickable span,
 * on the label. Clicking it must start the activity that its deeplink screen maps to, as seen
 * through the activity's shadow.
 */
package app.renlerel

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import co.valmera.app.data.model.renleRel.CreditsExhaustedMessage
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CreditsExhaustedTextTest {

    @Test
    fun theRechargeLinkOpensItsDeeplink() {
        // A real, set-up activity is used so that the span's click has a context to start from and
        // shadowOf can record the started intent.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val message = Gson().fromJson("""{"text":"Credits over.","rechargeCta":{"text":"Recharge","deeplink":{"screen":"WALLET_TRANSACTIONS"}}}""", CreditsExhaustedMessage::class.java)
        val view = TextView(activity)
        view.bindCreditsExhaustedMessage(message, activity)
        assertEquals("Credits over. Recharge", view.text.toString())
        val text = view.text as Spanned
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        // "Credits over." is 13 characters, and the space makes 14, so the label and its span
        // start at index 14.
        assertEquals(14, text.getSpanStart(link))
        link.onClick(view)
        assertEquals("co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity", shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
