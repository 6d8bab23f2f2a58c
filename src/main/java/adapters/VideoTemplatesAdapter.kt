/*
 * Keeps its own list of templates, filled by updateTemplates, and shows each one with its title
 * and a thumbnail that ViewUtils loads over a placeholder. A tap on a row hands that template to
 * the listener set with setOnTemplateClickListener.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.support.ViewUtils
import co.valmera.app.R
import co.valmera.app.data.model.grow.videos.VideoTemplate
import co.valmera.app.databinding.ItemVideoTemplateBinding

/** The video templates of one category, a row each; a tap reports the template. */
class VideoTemplatesAdapter : RecyclerView.Adapter<VideoTemplatesAdapter.TemplateViewHolder>() {

    private val templates = ArrayList<VideoTemplate>()
    private var listener: OnTemplateClickListener? = null

    interface OnTemplateClickListener {
        fun onTemplateClick(videoTemplate: VideoTemplate)
    }

    fun setOnTemplateClickListener(listener: OnTemplateClickListener) {
        this.listener = listener
    }

    /** Replaces the list when [clear], else appends the next page. */
    fun updateTemplates(templates: ArrayList<VideoTemplate>, clear: Boolean) {
        if (clear) this.templates.clear()
        // Entries are added to the adapter's own list, so later changes to the passed list don't
        // show. With clear false, a new page goes after the rows already shown.
        this.templates.addAll(templates)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = templates.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TemplateViewHolder(ItemVideoTemplateBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        val template = templates[position]
        holder.binding.title.text = template.title
        ViewUtils.loadImage(holder.binding.thumbnail, template.thumbnailUrl, R.drawable.ic_video_template_placeholder)
        // With no listener set, a tap does nothing.
        holder.binding.root.setOnClickListener { listener?.onTemplateClick(template) }
    }

    class TemplateViewHolder(val binding: ItemVideoTemplateBinding) : RecyclerView.ViewHolder(binding.root)
}
