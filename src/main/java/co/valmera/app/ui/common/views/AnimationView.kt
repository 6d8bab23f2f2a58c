/*
 * An image view that can stop and restart its drawable's animation.
 */
package co.valmera.app.ui.common.views

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class AnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    /**
     * Does nothing unless the current drawable is Animatable.
     */
    fun pauseAnimation() {
        (drawable as? Animatable)?.stop()
    }

    fun resumeAnimation() {
        (drawable as? Animatable)?.start()
    }
}
