/*
 * Connects a notification recipient's details view to its injected presenter. inject must run
 * before attachView so that the lateinit presenter exists. onDestroy detaches the presenter before
 * the activity finishes being destroyed, so the presenter keeps no view that is gone.
 */
package co.valmera.app.ui.common.notifications.create.notificationRecipients.notificationRecipientsDetails

import android.os.Bundle
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject
import recipientdetails.RecipientDetailsMvpPresenter
import recipientdetails.RecipientDetailsView

/** A notification recipient's details; only its presenter is joined (its screen isn't in this project). */
class RecipientDetailsActivity : BaseActivity(), RecipientDetailsView {

    @Inject
    lateinit var presenter: RecipientDetailsMvpPresenter<RecipientDetailsView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
