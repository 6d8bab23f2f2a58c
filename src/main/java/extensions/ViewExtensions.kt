/*
 * Receiver-style wrappers that pass the view straight to ViewUtils' matching static helpers.
 */
package extensions

fun android.widget.ImageView.loadImage(url: String?, placeholder: Int) = app.support.ViewUtils.loadImage(this, url, placeholder)

fun android.widget.TextView.setTextColor(color: String?, default: String) = app.support.ViewUtils.setTextColor(this, color, default)
