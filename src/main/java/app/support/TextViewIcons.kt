package app.support

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Puts an icon of [size] px before the text: the image at [url], or [placeholder] until it loads (or without one). */
fun TextView.setIcon(url: String?, placeholder: Drawable?, size: Int) {
    fun show(drawable: Drawable?) {
        drawable?.setBounds(0, 0, size, size)
        setCompoundDrawablesRelative(drawable, null, null, null)
    }
    show(placeholder)
    if (url.isNullOrEmpty()) return
    Glide.with(this).load(url).into(object : CustomTarget<Drawable>(size, size) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = show(resource)
        override fun onLoadCleared(placeholder: Drawable?) {}
    })
}
