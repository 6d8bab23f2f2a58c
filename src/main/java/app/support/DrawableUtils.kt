package app.support

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object DrawableUtils {
    /** A fresh (mutable) copy of the drawable [id], so a tint on it doesn't change others. */
    fun loadDrawable(id: Int, context: Context): Drawable? = ContextCompat.getDrawable(context, id)?.mutate()
}
