package co.valmera.app.ui.common.aboutus

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The WebView that web cards and pages with embedded video load into. */
class VideoEnabledWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
