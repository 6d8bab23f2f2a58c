/*
 * Wraps a WebViewModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.webview

class WebViewBaseResponseModel
{
    var data: WebViewModel? = null
}
