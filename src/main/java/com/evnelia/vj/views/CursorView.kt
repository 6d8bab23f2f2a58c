/*
 * Draws a filled circle in the centre of the view as a preview of the pen, redrawn whenever its
 * radius, colour or alpha changes.
 */
package com.evnelia.vj.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A preview circle of the pen: its colour, alpha and radius. */
class CursorView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private var radius = 10f

    fun setCircleRadius(radius: Float) {
        this.radius = radius
        invalidate()
    }

    /**
     * Setting the paint's colour also overwrites its alpha, so the alpha is saved and put back; an
     * alpha of 128 stays 128 after a colour change.
     */
    fun setColor(color: Int) {
        val alpha = paint.alpha
        paint.color = color
        paint.alpha = alpha
        invalidate()
    }

    /** The alpha (0-255) of the preview. */
    fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius is capped at half the shorter side; in a 40 by 100 view, a radius of 30 is
        // drawn as 20.
        canvas.drawCircle(width / 2f, height / 2f, radius.coerceAtMost(minOf(width, height) / 2f), paint)
    }
}
