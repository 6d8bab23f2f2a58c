/*
 * Builds configured tooltip balloons for a given context, and nothing here shows them: callers
 * anchor and display the returned Balloon. The default and simple builders differ only in styling,
 * sizing and overlay. The coach-mark builder inflates its own layout and wires its call-to-action
 * button, so a tap closes the balloon and records the next coach-mark index through the
 * DataManager it was given.
 */
package app.support

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import co.valmera.app.R
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.overlay.BalloonOverlayCircle
import data.DataManager
import co.valmera.app.databinding.TooltipLayoutBinding

object BalloonFactory {

    fun createDefaultTooltip(context: Context, tooltipText: String): Balloon {
        return Balloon.Builder(context).apply {
            // A ratio of 1 sizes the balloon to the full screen width, less the horizontal margin
            // of 32 set below.
            setWidthRatio(1f)
            setCornerRadius(8f)
            setText(tooltipText)
            setTextSize(14f)
            setPaddingVertical(12)
            setPaddingHorizontal(16)
            setMarginHorizontal(32)
            setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            setArrowColorMatchBalloon(true)
            setTextGravity(Gravity.START)
            setArrowOrientation(ArrowOrientation.TOP)
            setBackgroundColorResource(R.color.gray_deep_dark)
            setTextColorResource(R.color.white)
            setLifecycleOwner(lifecycleOwner)
            setBalloonAnimation(BalloonAnimation.FADE)
        }.build().also {
            // The 4000 ms auto-dismiss is requested here at build time, before any show call.
            it.dismissWithDelay(4000L)
        }
    }

    fun createSimpleTooltip(context: Context, tooltipText: String): Balloon {
        return Balloon.Builder(context).apply {
            setWidth(Integer.MIN_VALUE)
            setHeight(Integer.MIN_VALUE)
            // The width and height are set to Integer.MIN_VALUE, and the width is then capped by a
            // 0.8 screen ratio.
            setWidthRatio(.8f)
            setCornerRadius(6f)
            setArrowElevation(10)
            setText(tooltipText)
            setTextSize(14f)
            setPaddingVertical(10)
            setPaddingHorizontal(28)
            setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            setArrowColorMatchBalloon(false)
            setTextGravity(Gravity.START)
            setOverlayPadding(16f)
            setOverlayPaddingColorResource(R.color.black_full_transparent)
            // Shows an overlay behind the balloon, with the anchor highlighted by a circle of
            // radius 28.
            setIsVisibleOverlay(true)
            setOverlayShape(BalloonOverlayCircle(28f))
            setArrowOrientation(ArrowOrientation.TOP)
            setBackgroundColorResource(R.color.white)
            setTextColorResource(R.color.gray_deep_dark)
            setLifecycleOwner(lifecycleOwner)
            setBalloonAnimation(BalloonAnimation.FADE)
        }.build()
    }

    fun createCoachMarkTooltip(
        context: Context,
        coachMarkText: String,
        ctaText: String,
        i: Int,
        dataManager: DataManager
    ): Balloon {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        // The view is inflated without a parent, and the binding keeps both text views so they can
        // be filled before the balloon exists.
        val tooltipView = TooltipLayoutBinding.inflate(inflater)
        tooltipView.tvCoachMarkText.text = coachMarkText
        tooltipView.tvCta.text = ctaText

        return Balloon.Builder(context).apply {
            setLayout(tooltipView.tooltip)
            setWidth(Integer.MIN_VALUE)
            setHeight(Integer.MIN_VALUE)
            setArrowSize(10)
            setArrowOrientation(ArrowOrientation.TOP)
            setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            setCornerRadius(2f)
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            setLifecycleOwner(lifecycleOwner)
            setBalloonAnimation(BalloonAnimation.ELASTIC)
        }.build().also {
            // The listener is attached after build because it needs the built balloon (it) to
            // dismiss.
            tooltipView.tvCta.setOnClickListener { view ->
                onCoachMarkNext(it, dataManager, i, view)
            }
        }
    }

    private fun onCoachMarkNext(
        balloon: Balloon,
        dataManager: DataManager,
        i: Int,
        it: View
    ) {
        // The dismiss is skipped when the balloon is already hidden, but the index still advances.
        if (balloon.isShowing) balloon.dismiss()
        // This stores one more than the index the balloon was created with; for example, i = 2
        // stores 3.
        dataManager.setCoachMarkIndex(i + 1)
    }
}
