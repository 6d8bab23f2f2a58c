package co.valmera.app.ui.common.videostore.batchdetail.settings

import android.os.Bundle
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject
import onlinebatch.OnlineBatchMvpPresenter
import onlinebatch.OnlineBatchView

/** An online batch's settings; only its presenter is joined (its screen isn't in this project). */
class OnlineBatchSettingsActivity : BaseActivity(), OnlineBatchView {

    @Inject
    lateinit var presenter: OnlineBatchMvpPresenter<OnlineBatchView>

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
