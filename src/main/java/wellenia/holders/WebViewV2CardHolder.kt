/*
 * Hosts a WebView card that loads the model's URL at the model's height and exposes a "mobile"
 * JavaScript object to the page. Through it the page can open a deeplink, after a
 * "webview_v2_card" click is tracked, or report its height. The reported height is passed with the
 * holder's position to the updateHeight callback. Unlike WebViewCardHolder, bind sets no card
 * title or view-all.
 */
package wellenia.holders

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.appcompat.widget.LinearLayoutCompat
import app.analytics.AnalyticsTracker
import app.callbacks.BaseCardViewHolder
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.ViewUtils
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.webview.WebViewModel
import co.valmera.app.ui.common.aboutus.VideoEnabledWebView
import co.valmera.app.R
import org.json.JSONObject

@SuppressLint("AddJavascriptInterface")
class WebViewV2CardHolder(itemView: View, viewType: Int, mContext: Context, val updateHeight: (Int, Int) -> Unit)
    : BaseCardViewHolder(itemView, viewType, mContext) {

    /**
     * Read by JsInterface at call time, so page callbacks see the model from the most recent bind.
     */
    var webViewModel: WebViewModel? = null
    lateinit var webView: VideoEnabledWebView

    init {
        webView = itemView.findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true

        webView.setWebViewClient(WebViewClient())
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.allowFileSchemeCookies()
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        // Added before any load, so the first page can already reach the "mobile" object.
        webView.addJavascriptInterface(JsInterface(), "mobile")
        // Overridden by the later setLayerType call, which leaves the view on a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.setPluginState(WebSettings.PluginState.ON_DEMAND)
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun bind(option: WelleNiaModel) {
        webViewModel = option.data?.data as WebViewModel?
        webViewModel?.run {
            // The height is given in dp and converted to pixels; a missing height gives 0.
            webView.layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                ViewUtils.dp(height ?: 0f)
            )
            // A null URL skips loading, leaving any page from a previous bind in place.
            url?.let {
                webView.loadUrl(it)
            }
        }
    }

    // Methods the loaded page calls through the "mobile" JavaScript object.
    inner class JsInterface {
        @JavascriptInterface
        fun exceuteDeeplink(state: String) {
            // Malformed JSON throws here, before the try, so only analytics errors are caught
            // below.
            val deeplink = ViewUtils.jsonObjectToDeeplinkModel(JSONObject(state))
            try {
                val additionalData = hashMapOf<String, Any>().apply {
                    webViewModel?.url?.let { put("url", it) }
                }

                AnalyticsTracker.trackCardClick(
                    itemView.context,
                    -1,
                    adapterPosition,
                    "webview_v2_card",
                    null,
                    deeplink,
                    null,
                    webViewModel?.title,
                    webViewModel?.cacheKey,
                    additionalData
                )
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }
            // Runs after tracking, even when tracking threw.
            DeeplinkNavigator.navigate(context(), deeplink, null)
        }

        @JavascriptInterface
        fun updateHeight(height: String) {
            // Accepts decimal text and drops the fraction, for example "300.9" becomes 300; other
            // text throws NumberFormatException.
            val parsedHeight = height.toDouble().toInt()
            updateHeight.invoke(absoluteAdapterPosition, parsedHeight)
        }
    }
}
