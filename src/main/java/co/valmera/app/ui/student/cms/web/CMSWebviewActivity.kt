package co.valmera.app.ui.student.cms.web

import android.os.Bundle
import android.webkit.WebView
import co.valmera.app.ui.base.BaseActivity
import di.ModuleMvpPresenter
import javax.inject.Inject

/** A web page of the institute's site (a test to attempt, a page of its CMS) at [PARAM_CMS_URL]. */
class CMSWebviewActivity : BaseActivity() {

    @Inject
    lateinit var presenter: ModuleMvpPresenter<Any>

    companion object {
        const val PARAM_CMS_URL = "PARAM_CMS_URL"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        setContentView(webView)
        intent.getStringExtra(PARAM_CMS_URL)?.let { webView.loadUrl(it) }
    }
}
