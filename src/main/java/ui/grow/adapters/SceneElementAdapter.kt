/*
 * Binds one row per image slot of a scene, showing either an add-image prompt with the slot's
 * required size or the chosen image with a remove control. Tapping the prompt asks the registered
 * ElementListener to pick an image. Removal clears the slot's uri in the backing list, tells the
 * listener, and swaps the views back in place without a rebind. When a chosen image has a required
 * width and height, its real pixel size is read and the two aspect ratios are compared as rounded
 * percentages to decide whether to set a size warning.
 */
package ui.grow.adapters

import android.content.Intent
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.grow.videos.SceneElement
import co.valmera.app.R
import app.support.ViewUtils
import co.valmera.app.databinding.SceneElementItemBinding
import com.evnelia.vj.DrawingActivity
import com.evnelia.vj.fragment.DrawingFragment
import kotlin.math.roundToInt

class SceneElementAdapter(
    private var elements: ArrayList<SceneElement>? = ArrayList()
): RecyclerView.Adapter<SceneElementAdapter.ElementViewHolder>() {

    /**
     * Set through setElementListener; while it is null, selection does nothing and removal still
     * updates the row, but nobody is told.
     */
    private var listener: ElementListener? = null

    /**
     * Clears the slot's uri and writes the element back at index i, then toggles the views
     * directly instead of calling notifyItemChanged, so the row keeps this state until its next
     * bind.
     */
    private fun onRemoveImage(element: SceneElement?, i: Int, holder: ElementViewHolder, it: View?) {
        element?.apply {
            uri = null
            elements?.set(i, this)
        }
        element?.variableName?.let { listener?.onImageRemoved(it) }
        holder.binding.layoutUploadedImage.root.visibility = View.GONE
        holder.binding.tvAddImage.visibility = View.VISIBLE
        // The required-size label comes back only when both dimensions are known.
        if (element?.height != null && element.width != null) {
            holder.binding.tvDimension.visibility = View.VISIBLE
            holder.binding.tvDimension.text = holder.binding.root.context.getString(R.string.dimension_text, element.height, element.width)
        }
    }

    private fun onSelectImage(element: SceneElement?, it: View?) {
        // Nothing is reported for a slot whose variableName is null.
        element?.variableName?.let { listener?.onImageSelected(it, element) }
    }

    override fun getItemCount(): Int {
        return elements?.size ?: 0
    }

    override fun onBindViewHolder(holder: ElementViewHolder, position: Int) {
        elements?.get(position)?.let {
            holder.binding.tvDimension.text = holder.binding.root.context.getString(R.string.dimension_text, it.height, it.width)
        }

        // The add-image label is numbered only when the scene has more than one image slot.
        if (!ViewUtils.isEqual(elements?.size, 1)) {
            holder.binding.tvAddImage.text = holder.binding.root.context.getString(R.string.add_image_count, position + 1)
        }

        val element = elements?.get(position)

        holder.binding.tvAddImage.setOnClickListener { onSelectImage(element,it) }

        element?.uri?.let { uri ->
            holder.binding.layoutUploadedImage.root.visibility = View.VISIBLE
            holder.binding.tvAddImage.visibility = View.GONE
            holder.binding.tvDimension.visibility = View.GONE

            holder.binding.layoutUploadedImage.ivUploadedImage.setImageURI(uri)
            // Tapping the chosen image opens it in the drawing screen.
            holder.binding.layoutUploadedImage.ivUploadedImage.setOnClickListener {
                it.context.startActivity(Intent(it.context, DrawingActivity::class.java).putExtra(DrawingFragment.IMAGE_URI_KEY, uri.toString()))
            }

            if (element.height != null && element.width != null) {
                // Decodes the whole image through the content resolver only to learn its real
                // width and height.
                val bitmap = MediaStore.Images.Media.getBitmap(holder.itemView.context.contentResolver, uri)
                val uploadedImageAspectRatio = computeAspectRatio(element.width!!, element.height!!)
                val actualImageAspectRatio = computeAspectRatio(bitmap.width, bitmap.height)
                // Because ratios are rounded percentages, images of the same shape but different
                // pixel sizes do not trigger the warning.
                if (uploadedImageAspectRatio != actualImageAspectRatio) {
                    holder.binding.layoutUploadedImage.tvDimensionWarning.text = holder.binding.root.context.getString(R.string.dimension_warning, element.height, element.width)
                }
            }
        } ?: run {
            holder.binding.layoutUploadedImage.root.visibility = View.GONE
            holder.binding.tvAddImage.visibility = View.VISIBLE
            if (element?.height != null && element.width != null) {
                holder.binding.tvDimension.visibility = View.VISIBLE
            }
        }

        // The handler captures this bind's element, position and holder.
        holder.binding.layoutUploadedImage.ivRemoveImage.setOnClickListener { onRemoveImage(element, position, holder, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ElementViewHolder {
        val binding: SceneElementItemBinding = SceneElementItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ElementViewHolder(binding)
    }

    /**
     * Returns width divided by height times 100, rounded; 1920 by 1080 gives 177.78 and 1280 by
     * 720 also gives 178, so both count as the same shape, while 1080 by 1080 gives 100. A zero
     * height gives infinity, which roundToInt turns into Int.MAX_VALUE, and 0 by 0 gives NaN,
     * which makes roundToInt throw.
     */
    fun computeAspectRatio(width: Int, height: Int): Int {
        return (width * 100.0 / height).roundToInt()
    }

    fun setElementListener(listener: ElementListener) {
        this.listener = listener
    }

    class ElementViewHolder(val binding: SceneElementItemBinding) : RecyclerView.ViewHolder(binding.root)

    interface ElementListener {
        fun onImageSelected(variableName: String, element: SceneElement?)
        fun onImageRemoved(variableName: String)
    }
}
