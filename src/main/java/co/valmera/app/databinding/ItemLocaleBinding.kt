/*
 * Binds one language row by hand. Setting the model only marks the row stale, and
 * executePendingBindings later writes the name and checked state into the CheckedTextView that is
 * the layout's root.
 */
package co.valmera.app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.databinding.ViewDataBinding
import co.valmera.app.R
import co.valmera.app.data.model.LocaleModel

/** The binding of a language row (item_locale_row): its name, checked when it is the chosen language. */
class ItemLocaleBinding private constructor(val tvLocale: CheckedTextView) : ViewDataBinding(tvLocale) {

    var model: LocaleModel? = null
        set(value) {
            field = value
            pending = true
        }

    private var pending = false

    override fun executePendingBindings() {
        // Nothing has changed since the last run, so the view is left as it is.
        if (!pending) return
        pending = false
        tvLocale.text = model?.name
        // A null model or a null isSelected leaves the row unchecked.
        tvLocale.isChecked = model?.isSelected == true
    }

    companion object {
        /**
         * The cast fails if the inflated layout's root isn't a CheckedTextView.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemLocaleBinding =
            ItemLocaleBinding(inflater.inflate(R.layout.item_locale_row, parent, attachToParent) as CheckedTextView)
    }
}
