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

    @JvmStatic
    fun getVisibility(show: Boolean): Int = if (show) android.view.View.VISIBLE else android.view.View.GONE

    @JvmStatic
    fun setEnabledState(view: android.view.View, enabled: Boolean) {
        view.isEnabled = enabled
        view.alpha = if (enabled) 1f else 0.5f
    }

    /** A length longer than [min]. */
    @JvmStatic
    fun hasLength(length: Int?, min: Int): Boolean = length != null && length > min

    @JvmStatic
    fun isValidEmail(email: String?): Boolean = !email.isNullOrEmpty() && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()

    @JvmStatic
    fun isValidEmailInput(email: String?): Boolean = isValidEmail(email?.trim())

    @JvmStatic
    fun isEmailExists(exists: Int?): Boolean = exists == CardTypes.YesNo.YES.value

    @JvmStatic
    fun isNotNullOrEmpty(value: String?): Boolean = !value.isNullOrEmpty()
    /** The text colour from a colour string, or [fallback] when it is missing or unreadable. */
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

    /** Loads the image at [url] into [view], showing [placeholder] until it arrives or when it fails. */
    @JvmStatic
    @JvmOverloads
    fun loadImage(view: android.widget.ImageView, url: String?, placeholder: Int = 0) {
        val request = com.bumptech.glide.Glide.with(view).load(url)
        (if (placeholder != 0) request.placeholder(placeholder).error(placeholder) else request).into(view)
    }

    /** VISIBLE when true, GONE when false. */
    @JvmStatic
    fun Boolean.visibility(): Int = if (this) android.view.View.VISIBLE else android.view.View.GONE
    /** Tints [drawable] (a view's background) with [color]. */
    @JvmStatic
    fun tintDrawable(drawable: android.graphics.drawable.Drawable?, color: Int) {
        drawable?.mutate()?.setTint(color)
    }

    fun android.view.View.hide() {
        visibility = android.view.View.GONE
    }

    fun android.view.View.show() {
        visibility = android.view.View.VISIBLE
    }

    @JvmStatic
    fun dp(value: Float): Int = (value * android.content.res.Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun Int?.isCorrect(): Boolean = this == CardTypes.YesNo.YES.value

    fun Int?.isWrong(): Boolean = this == CardTypes.YesNo.NO.value

    fun Int.isIndexInRange(index: Int): Boolean = index in 0 until this

    fun Int?.isValidSelection(): Boolean = this != null && this >= 0

    fun Boolean?.isTrue(): Boolean = this == true

    fun Boolean.toInt(): Int = if (this) 1 else 0

    fun Boolean.toVisibility(): Int = if (this) android.view.View.VISIBLE else android.view.View.GONE

    fun android.view.View.gone() {
        visibility = android.view.View.GONE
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

    /** Tints a drawable with a colour (default when the colour doesn't parse) and sets it as the view's background. */
    @JvmStatic
    fun setBackgroundTint(drawable: android.graphics.drawable.Drawable?, view: android.view.View?, color: String?, default: Int) {
        val tinted = drawable?.mutate() ?: return
        androidx.core.graphics.drawable.DrawableCompat.setTint(tinted, try { android.graphics.Color.parseColor(color) } catch (e: Exception) { default })
        view?.background = tinted
    }

    /** A deeplink a web page hands over as JSON (screen, paramOne, paramTwo, variables). */
    @JvmStatic
    fun jsonObjectToDeeplinkModel(json: org.json.JSONObject): co.valmera.app.data.model.common.deeplink.DeeplinkModel =
        com.google.gson.Gson().fromJson(json.toString(), co.valmera.app.data.model.common.deeplink.DeeplinkModel::class.java)

    @JvmStatic
    fun setBackgroundTint(drawable: android.graphics.drawable.Drawable?, view: android.view.View?, color: String?, default: String) =
        setBackgroundTint(drawable, view, color, android.graphics.Color.parseColor(default))
    /** A URL's icon at the start of a text, sizePx square; the placeholder until it loads. */
    @JvmStatic
    fun loadIcon(view: android.widget.TextView, url: String?, placeholder: android.graphics.drawable.Drawable?, sizePx: Int) {
        placeholder?.setBounds(0, 0, sizePx, sizePx)
        view.setCompoundDrawables(placeholder, null, null, null)
        if (url.isNullOrEmpty()) return
        com.bumptech.glide.Glide.with(view).load(url).into(object : com.bumptech.glide.request.target.CustomTarget<android.graphics.drawable.Drawable>(sizePx, sizePx) {
            override fun onResourceReady(resource: android.graphics.drawable.Drawable, transition: com.bumptech.glide.request.transition.Transition<in android.graphics.drawable.Drawable>?) {
                resource.setBounds(0, 0, sizePx, sizePx)
                view.setCompoundDrawables(resource, null, null, null)
            }
            override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {}
        })
    }

    /** Tints a view's background drawable. */
    @JvmStatic
    fun setBackgroundTint(drawable: android.graphics.drawable.Drawable?, color: Int) = tintDrawable(drawable, color)
    fun isNo(value: Int?): Boolean = value == CardTypes.YesNo.NO.value

    /** A flag sent as 1 / 0; null is 0. */
    fun toIntFlag(value: Boolean?): Int = if (value == true) CardTypes.YesNo.YES.value else CardTypes.YesNo.NO.value

    /** The source type of played content, as the player reads it. */
    fun getSourceType(sourceType: Int): String = sourceType.toString()
    /** VISIBLE when [show], else GONE. */
    @JvmStatic
    fun visibleIf(show: Boolean): Int = getVisibility(show)
    @JvmStatic
    fun isEmptyText(value: String?): Boolean = value.isNullOrEmpty()

    @JvmStatic
    fun isNotNull(value: Any?): Boolean = value != null

    /** Focuses [view] and puts the cursor at the end of its text. */
    @JvmStatic
    fun focusView(view: android.widget.EditText) {
        view.requestFocus()
        view.setSelection(view.text.length)
    }

    @JvmStatic
    fun showView(view: android.view.View) {
        view.visibility = android.view.View.VISIBLE
    }

    @JvmStatic
    @JvmName("hideView")
    fun hide(view: android.view.View) {
        view.visibility = android.view.View.INVISIBLE
    }

    @JvmStatic
    @JvmName("showViewOf")
    fun show(view: android.view.View) {
        view.visibility = android.view.View.VISIBLE
    }

    @JvmStatic
    @JvmName("goneView")
    fun gone(view: android.view.View) {
        view.visibility = android.view.View.GONE
    }

    /** Where a click came from: the screen and the card's cache key, as analytics reads it. */
    @JvmStatic
    fun buildClickSource(screenName: String?, cacheKey: String?): String = listOfNotNull(screenName, cacheKey).joinToString("_")

    /** A server YesNo flag that is NO (or missing). */
    @JvmStatic
    fun isFalse(value: Int?): Boolean = !isTrue(value)

    /** Tints a drawable (e.g. a label's background) with a colour. */
    @JvmStatic
    fun setDrawableColor(drawable: android.graphics.drawable.Drawable?, color: Int) {
        drawable?.mutate()?.setTint(color)
    }

    /** Loads [url] into [view] with corners rounded by [radius] dp; [placeholder] while it loads or when it fails. */
    @JvmStatic
    fun loadRoundedImage(view: android.widget.ImageView, url: String?, placeholder: android.graphics.drawable.Drawable?, radius: Float) {
        val px = (radius * view.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        com.bumptech.glide.Glide.with(view).load(url).transform(com.bumptech.glide.load.resource.bitmap.RoundedCorners(px))
            .placeholder(placeholder).error(placeholder).into(view)
    }

    /** The text colour from a colour string, or the colour int [default]. */
    @JvmStatic
    fun setTextColorWithColorInt(view: android.widget.TextView?, color: String?, default: Int) {
        view?.setTextColor(try { android.graphics.Color.parseColor(color) } catch (e: Exception) { default })
    }

    /** Sets [drawable] as [view]'s background, tinted with a colour string or the colour int [default]. */
    @JvmStatic
    fun applyBackgroundTintWithColorInt(drawable: android.graphics.drawable.Drawable?, view: android.view.View?, color: String?, default: Int) {
        view ?: return
        val tinted = drawable?.mutate()
        tinted?.let { androidx.core.graphics.drawable.DrawableCompat.setTint(it, try { android.graphics.Color.parseColor(color) } catch (e: Exception) { default }) }
        view.background = tinted
    }
}
