package testsupport

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

/**
 * What a user can't use on a drawn screen: a control or text that is 0 px, off the screen or
 * clipped (outside any scrolling list), covered so that a touch at its middle reaches another
 * view, or drawn as one colour (no word, no image, or text in its background's colour).
 */
fun usabilityFaults(root: View): List<String> {
    val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    val faults = mutableListOf<String>()
    fun visit(view: View) {
        if (view.visibility != View.VISIBLE || view.id == com.google.android.material.R.id.touch_outside) return
        if (isUsed(view) && !(view is ViewGroup && view.width * view.height == 0 && !hasContent(view))) fault(root, view, bitmap)?.let { faults += "${describe(view)}: $it" }
        if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
    }
    visit(root)
    return faults
}

/** The views a user reads or taps: controls with a listener, fields, and texts that show something. */
private fun isUsed(view: View) =
    view.hasOnClickListeners() || view is EditText || (view is TextView && view.text.isNotBlank())

private fun hasContent(view: View): Boolean = view.visibility == View.VISIBLE &&
    (view !is ViewGroup || (0 until view.childCount).any { hasContent(view.getChildAt(it)) })

private fun scrollsAcross(view: View) = view is HorizontalScrollView || view is ViewPager ||
    (view is RecyclerView && view.layoutManager?.canScrollHorizontally() == true)

private fun scrollsDown(view: View) = view is ScrollView || view is NestedScrollView || view is AbsListView ||
    (view is RecyclerView && view.layoutManager?.canScrollVertically() == true)

private fun fault(root: View, view: View, bitmap: Bitmap): String? {
    if (view.width == 0 || view.height == 0) return "0 px (${view.width}x${view.height})"
    val ancestors = generateSequence(view.parent as? View) { it.parent as? View }.toList()
    val across = ancestors.any(::scrollsAcross)
    val down = ancestors.any(::scrollsDown)
    val shown = Rect()
    if (!view.getGlobalVisibleRect(shown)) {
        val at = IntArray(2).also(view::getLocationInWindow)
        val aside = at[0] >= root.width || at[0] + view.width <= 0
        return if ((aside && !across) || (!across && !down)) "off the screen" else null
    }
    val clipped = "clipped to ${shown.width()}x${shown.height()} of ${view.width}x${view.height}"
    if (shown.width() < view.width && !across) return clipped
    if (shown.height() < view.height && !down) return clipped
    if (shown.width() < view.width || shown.height() < view.height) return null
    val x = shown.exactCenterX().toInt()
    val y = shown.exactCenterY().toInt()
    // The view that a touch there reaches, as a view group hands it on: the topmost that takes clicks.
    val reached = topmost(root, x, y) { it.isClickable || it.isLongClickable }
    if (view.hasOnClickListeners() && reached != null && !reached.isWithin(view) && !view.isWithin(reached)) return "covered by ${describe(reached)}"
    // The view drawn on top there: one with a background, a picture or a text.
    val top = topmost(root, x, y) { it.background != null || (it is ImageView && it.drawable != null) || (it is TextView && it.text.isNotBlank()) }
    if (top != null && !top.isWithin(view) && !view.isWithin(top)) return "covered by ${describe(top)}"
    if (view is TextView && view.text.length >= 4 && view.lineCount >= view.text.length / 2) return "squeezed to ${view.width} px, one letter a line"
    if (view !is TextView) return if (view !is ViewGroup && view.background == null && (view as? ImageView)?.drawable == null) "no image" else null
    val first = bitmap.getPixel(shown.left.coerceIn(0, bitmap.width - 1), shown.top.coerceIn(0, bitmap.height - 1))
    for (x in shown.left until shown.right.coerceAtMost(bitmap.width)) for (y in shown.top until shown.bottom.coerceAtMost(bitmap.height))
        if (bitmap.getPixel(x, y) != first) return null
    return "nothing drawn (no word, or text in its background's colour)"
}

private fun View.isWithin(other: View): Boolean = generateSequence(this) { it.parent as? View }.any { it === other }

/** The children of [group] from the one drawn last (on top) to the first. */
private fun topFirst(group: ViewGroup) = (0 until group.childCount).map(group::getChildAt)
    .withIndex().sortedWith(compareBy({ -it.value.z }, { -it.index })).map { it.value }

private fun contains(view: View, x: Int, y: Int): Boolean {
    val at = Rect()
    return view.visibility == View.VISIBLE && view.getGlobalVisibleRect(at) && at.contains(x, y)
}

/** The deepest, topmost view at (x, y) that is [wanted], looking at the children drawn on top first. */
private fun topmost(view: View, x: Int, y: Int, wanted: (View) -> Boolean): View? {
    if (!contains(view, x, y)) return null
    if (view is ViewGroup) topFirst(view).forEach { child -> topmost(child, x, y, wanted)?.let { return it } }
    return view.takeIf(wanted)
}

private fun describe(view: View): String {
    val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
    val text = (view as? TextView)?.text?.toString()?.take(30)?.let { " \"$it\"" } ?: ""
    val at = IntArray(2).also(view::getLocationInWindow)
    return "${view.javaClass.simpleName}${id?.let { "#$it" } ?: ""}$text @${at[0]},${at[1]} ${view.width}x${view.height}"
}
