package co.valmera.app.ui.tutor.batchTimings

import android.content.Context
import android.view.View
import batchtiming.BatchTimingMvpPresenter
import batchtiming.BatchTimingView
import co.valmera.app.ui.base.BaseFragment
import javax.inject.Inject

/** A batch's class timings; only its presenter is joined (its screen isn't in this project). */
class BatchTimingFragment : BaseFragment(), BatchTimingView {

    @Inject
    lateinit var presenter: BatchTimingMvpPresenter<BatchTimingView>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityComponent.inject(this)
    }

    override fun onViewReady(view: View) {
        presenter.attachView(this)
    }

    override fun onDestroy() {
        if (this::presenter.isInitialized) presenter.detachView()
        super.onDestroy()
    }
}
