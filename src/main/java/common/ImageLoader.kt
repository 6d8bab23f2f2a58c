package common

import android.widget.ImageView
import co.valmera.app.R
import com.bumptech.glide.Glide

object ImageLoader {

    /** A person's round avatar from [url], or the plain avatar when there is none; [name] describes it. */
    @JvmStatic
    fun loadAvatar(view: ImageView, url: String?, name: String?) {
        view.contentDescription = name
        if (url.isNullOrEmpty()) view.setImageResource(R.drawable.bg_avatar)
        else Glide.with(view).load(url).circleCrop().placeholder(R.drawable.bg_avatar).into(view)
    }
}
