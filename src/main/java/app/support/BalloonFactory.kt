package app.support

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import co.lynde.kgxqv.R
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.overlay.BalloonOverlayCircle
import data.DataManager
import databinding.TooltipLayoutBinding

object BalloonFactory {

    /**
     * Each factory method builds a fresh Balloon, so repeated calls never share one instance.
     */
    fun createDefaultTooltip(context: Context, tooltipText: String): Balloon {
        return Balloon.Builder(context).apply {
            w1(1f)
            Z0(8f)
            r1(tooltipText)
            u1(14f)
            q1(12)
            m1(16)
            f1(32)
            U0(ArrowPositionRules.ALIGN_ANCHOR)
            R0(true)
            t1(Gravity.START)
            T0(ArrowOrientation.TOP)
            X0(R.color.gray_deep_dark)
            s1(com.otpless.R.color.white)
            e1(V())
            Y0(BalloonAnimation.FADE)
        }.build().also {
            it.J(4000L)
        }
    }

    fun createSimpleTooltip(context: Context, tooltipText: String): Balloon {
        return Balloon.Builder(context).apply {
            v1(Integer.MIN_VALUE)
            b1(Integer.MIN_VALUE)
            w1(.8f)
            Z0(6f)
            S0(10)
            r1(tooltipText)
            u1(14f)
            q1(10)
            m1(28)
            U0(ArrowPositionRules.ALIGN_ANCHOR)
            R0(false)
            t1(Gravity.START)
            i1(16f)
            j1(R.color.black_full_transparent)
            c1(true)
            k1(BalloonOverlayCircle(28f))
            T0(ArrowOrientation.TOP)
            X0(com.otpless.R.color.white)
            s1(R.color.gray_deep_dark)
            e1(V())
            Y0(BalloonAnimation.FADE)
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
        // The binding is inflated without a parent. Its texts are set before build so the balloon
        // receives the view already filled in.
        val tooltipView = TooltipLayoutBinding.inflate(inflater)
        tooltipView.tvCoachMarkText.text = coachMarkText
        tooltipView.tvCta.text = ctaText

        return Balloon.Builder(context).apply {
            d1(tooltipView.tooltip)
            v1(Integer.MIN_VALUE)
            b1(Integer.MIN_VALUE)
            V0(10)
            T0(ArrowOrientation.TOP)
            U0(ArrowPositionRules.ALIGN_ANCHOR)
            Z0(2f)
            W0(ContextCompat.getColor(context, com.otpless.R.color.white))
            e1(V())
            Y0(BalloonAnimation.ELASTIC)
        }.build().also {
            // The listener is attached after build because it needs the built balloon. Every tap
            // passes that same balloon and this call's index to onCoachMarkNext.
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
        if (balloon.n0()) balloon.I()
        // The stored index moves to i + 1 on every CTA tap, for example from 2 to 3, whichever way
        // the check above goes.
        dataManager.setCoachMarkIndex(i + 1)
    }
}
