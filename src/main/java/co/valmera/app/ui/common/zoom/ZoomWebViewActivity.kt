package co.valmera.app.ui.common.zoom

import android.os.Bundle
import co.valmera.app.ui.base.BaseActivity
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/** A Zoom class in a web view; only its injected members are joined (its screen isn't in this project). */
class ZoomWebViewActivity : BaseActivity() {

    @Inject
    lateinit var compositeDisposable: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
