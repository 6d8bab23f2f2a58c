package com.evnelia.vj.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** A canvas drawn on by touch: strokes in the chosen colour, alpha and width, or erased with the eraser tool. */
class DrawView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** The strokes drawn so far, oldest first; undo removes the last. */
    val strokes = ArrayList<Pair<Path, Paint>>()
    private var color = Color.BLACK
    private var alphaValue = 255
    private var strokeWidth = 10f
    private var eraser = false

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private fun newPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = this@DrawView.strokeWidth
        color = this@DrawView.color
        alpha = alphaValue
        if (eraser) xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> strokes.add(Path().apply { moveTo(event.x, event.y) } to newPaint())
            MotionEvent.ACTION_MOVE -> strokes.lastOrNull()?.first?.lineTo(event.x, event.y)
            else -> return true
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strokes.forEach { (path, paint) -> canvas.drawPath(path, paint) }
    }

    /** Switches between the pen and the eraser. */
    fun toggleTool() {
        eraser = !eraser
    }

    /** The eraser is the selected tool. */
    fun isToolSelected() = eraser

    fun resetTool() {
        eraser = false
    }

    fun undo() {
        strokes.removeLastOrNull()
        invalidate()
    }

    fun clearCanvas() {
        strokes.clear()
        invalidate()
    }

    fun setColor(color: Int) {
        this.color = color
    }

    /** The alpha (0-255) of the next strokes. */
    fun setAlpha(alpha: Int) {
        alphaValue = alpha
    }

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
    }
}
