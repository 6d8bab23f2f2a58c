package app.support

object ViewUtils {

    @JvmStatic
    fun isValidString(value: String?): Boolean = !value.isNullOrBlank()

    @JvmStatic
    fun isEqual(first: Int?, second: Int?): Boolean = first == second

    /** A page shorter than the page size is the last one. */
    @JvmStatic
    fun isLastPage(pageSize: Int, received: Int): Boolean = received < pageSize

    @JvmStatic
    fun isNotEmpty(value: String?): Boolean = !value.isNullOrEmpty()

    @JvmStatic
    fun isFlagEnabled(flag: Int?): Boolean = flag == CardTypes.YesNo.YES.value
    /** An id or count that was set: not null and above zero (the stores keep -1 for none). */
    @JvmStatic
    fun isValidInt(value: Int?): Boolean = value != null && value > 0
    /** Blocks (or lets through) touches on the view and everything in it. */
    @JvmStatic
    fun setTouchBlocked(view: android.view.View, blocked: Boolean) {
        view.isEnabled = !blocked
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) setTouchBlocked(view.getChildAt(i), blocked)
    }

    /** A YesNo flag that is YES. */
    @JvmStatic
    fun isTrue(value: Int?): Boolean = value == CardTypes.YesNo.YES.value

    @JvmStatic
    fun isInvalid(id: Int?): Boolean = !isValidInt(id)

    /** [isTrue] in extension form. */
    @JvmStatic
    @JvmName("isTrueFlag")
    fun Int?.isTrue(): Boolean = isTrue(this)
    /** "true" (any case) read as a boolean. */
    @JvmStatic
    fun stringToBoolean(value: String?): Boolean = value.toBoolean()

    /** A user type without an account of its own (guest, or none stored). */
    @JvmStatic
    fun isRestrictedUserType(userType: Int): Boolean = userType <= 0
    /** A yes/no setting that is not switched on. */
    @JvmStatic
    fun isNotShown(value: Int?): Boolean = value != CardTypes.YesNo.YES.value

    @JvmStatic
    fun isValidId(id: Int?): Boolean = id != null && id > 0


    /** The video id of a YouTube link (watch, short, embed or youtu.be form), or null. */
    @JvmStatic
    fun extractVideoId(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val match = Regex("(?:youtu\\.be/|[?&]v=|/embed/|/shorts/|/live/)([A-Za-z0-9_-]{11})").find(url)
        return match?.groupValues?.get(1)
    }

    /** Loads [url] into [view]; [placeholder] shows while it loads and when there is none. */
    @JvmStatic
    fun loadImage(view: android.widget.ImageView?, url: String?, placeholder: android.graphics.drawable.Drawable?) {
        view ?: return
        com.bumptech.glide.Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
    }

    /** Loads [url] as [view]'s background. */
    @JvmStatic
    fun loadBackground(view: android.view.View?, url: String?) {
        view ?: return
        if (url.isNullOrEmpty()) return
        com.bumptech.glide.Glide.with(view).load(url).into(object : com.bumptech.glide.request.target.CustomViewTarget<android.view.View, android.graphics.drawable.Drawable>(view) {
            override fun onResourceReady(resource: android.graphics.drawable.Drawable, transition: com.bumptech.glide.request.transition.Transition<in android.graphics.drawable.Drawable>?) {
                view.background = resource
            }
            override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {}
            override fun onResourceCleared(placeholder: android.graphics.drawable.Drawable?) {}
        })
    }

    /** A colour written as "#RRGGBB", or [default] when it is missing or not a colour. */
    @JvmStatic
    fun parseColor(color: String?, default: String): Int =
        try { android.graphics.Color.parseColor(color) } catch (e: Exception) { android.graphics.Color.parseColor(default) }

    @JvmStatic
    fun setTextColor(view: android.widget.TextView?, color: String?, default: String) {
        view?.setTextColor(parseColor(color, default))
    }

    @JvmStatic
    fun setBackgroundColor(view: android.view.View?, color: String?, default: String) {
        view?.setBackgroundColor(parseColor(color, default))
    }

    @JvmStatic
    fun applyImageTint(view: android.widget.ImageView?, color: String?, default: String) {
        view?.setColorFilter(parseColor(color, default))
    }

    @JvmStatic
    fun setTextColor(view: android.widget.TextView?, color: String?, default: Int) {
        view?.setTextColor(try { android.graphics.Color.parseColor(color) } catch (e: Exception) { default })
    }

    @JvmStatic
    fun setBackgroundColor(view: android.view.View?, color: String?, default: Int) {
        view?.setBackgroundColor(try { android.graphics.Color.parseColor(color) } catch (e: Exception) { default })
    }

    /** A colour resource's value. */
    @JvmStatic
    fun getColor(context: android.content.Context, colorRes: Int): Int = androidx.core.content.ContextCompat.getColor(context, colorRes)
}
