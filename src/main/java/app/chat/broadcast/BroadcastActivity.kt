/*
 * Builds a form in code with a status line, a message field and a Send button, and passes a
 * non-blank message to the presenter as a broadcast to the batch given by PARAM_BATCH_ID. The
 * presenter answers through onBroadcastSent, which clears the field and shows the sent status and
 * a toast. Injection has to run before the presenter is attached, and the view is detached in
 * onDestroy.
 */
package app.chat.broadcast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.chat.Message
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/** A tutor's broadcast to every student of a batch ([PARAM_BATCH_ID]): the message and Send. */
class BroadcastActivity : BaseActivity(), BroadcastMvpView {

    @Inject
    lateinit var presenter: BroadcastMvpPresenter<BroadcastMvpView>

    lateinit var status: TextView
    lateinit var message: EditText
    lateinit var send: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first because presenter is lateinit and onCreate uses it at the end.
        mActivityComponent.inject(this)
        val form = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        status = TextView(this).also { form.addView(it) }
        message = EditText(this).apply { setHint(R.string.broadcast_message_hint) }.also { form.addView(it) }
        send = Button(this).apply { setText(R.string.send) }.also { form.addView(it) }
        send.setOnClickListener { sendBroadcast() }
        setContentView(form)
        // The batch name from the intent becomes the title; without it, the generic broadcast
        // string is used.
        title = intent.getStringExtra(PARAM_BATCH_NAME) ?: getString(R.string.broadcast)
        presenter.attachView(this)
    }

    /** Sends the typed text as a text message (type 1) to all of the batch. */
    private fun sendBroadcast() {
        // Blank or whitespace-only text sends nothing.
        if (message.text.isBlank()) return
        showProgress()
        // The batch id fills the second list argument and the other lists stay empty; a missing id
        // is sent as -1.
        presenter.sendBroadcast(
            arrayListOf(), arrayListOf(intent.getIntExtra(PARAM_BATCH_ID, -1)), arrayListOf(), arrayListOf(),
            arrayListOf(), arrayListOf(), true, Message().apply { messageType = 1; this.message = this@BroadcastActivity.message.text.toString() }, ""
        )
    }

    override fun onBroadcastSent() {
        message.text.clear()
        status.setText(R.string.broadcast_sent)
        showToast(getString(R.string.broadcast_sent))
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        const val PARAM_BATCH_NAME = "PARAM_BATCH_NAME"

        @JvmStatic
        fun newIntent(context: Context, batchId: Int, batchName: String?): Intent =
            Intent(context, BroadcastActivity::class.java).putExtra(PARAM_BATCH_ID, batchId).putExtra(PARAM_BATCH_NAME, batchName)
    }
}
