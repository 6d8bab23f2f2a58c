/*
 * Each model's isExpended flag decides whether its rows and edit icon show. The adapter reads that
 * flag but never sets it, so expansion changes must come from outside and be followed by a rebind.
 * Header and edit taps are forwarded to the listener.
 */
package studentprofile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel

/**
 * The info tab's sections as an accordion: a tap on a header opens that section (and closes the
 * open one) through the listener; an open section lists its rows with [InfoFieldAdapter].
 */
class InfoAdapter(
    private val canEditProfile: Boolean,
    private val isAdmin: Boolean,
    private val isSelf: Boolean,
    private val sections: ArrayList<InfoAdapterModel>,
    private val listener: InfoFieldListener
) : RecyclerView.Adapter<InfoAdapter.SectionHolder>() {

    class SectionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_section_name)
        val edit: ImageView = view.findViewById(R.id.iv_edit_section)
        val rows: RecyclerView = view.findViewById(R.id.rv_section_fields)
    }

    override fun getItemCount() = sections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SectionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_info_section, parent, false))

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        val section = sections[position]
        holder.name.text = section.sectionName
        // Reads adapterPosition at tap time rather than the bound position, so the index stays
        // correct after inserts or moves.
        holder.itemView.findViewById<View>(R.id.ll_section_header).setOnClickListener { listener.removeSection(holder.adapterPosition) }
        // Example: an editable section marked YES shows the icon only while expanded; when
        // collapsed, the icon is hidden.
        holder.edit.visibility = if (isEditable(section) && section.isExpended) View.VISIBLE else View.GONE
        holder.edit.setOnClickListener { listener.showSection(section, holder.adapterPosition) }
        holder.rows.visibility = if (section.isExpended) View.VISIBLE else View.GONE
        if (section.isExpended) {
            holder.rows.layoutManager = LinearLayoutManager(holder.itemView.context)
            // Read-only is passed only when the viewer may not edit and does not own the profile.
            // Admins pass the tutor type and everyone else the student type. A null subSections
            // becomes an empty list.
            holder.rows.adapter = InfoFieldAdapter(!canEditProfile && !isSelf, isAdmin, isSelf,
                if (isAdmin) CardTypes.UserType.TUTOR.value else CardTypes.UserType.STUDENT.value,
                section.sectionId, section.subSections ?: ArrayList(), listener, section.sectionFooter)
        }
    }

    private fun isEditable(section: InfoAdapterModel) =
        (canEditProfile || isSelf) && section.isEditable == CardTypes.YesNo.YES.value

    /** Opens the editor of the section with [sectionId], when it may be edited. */
    fun startEditing(sectionId: Int) {
        // When no section has the id, or that section is not editable, nothing happens.
        val position = sections.indexOfFirst { it.sectionId == sectionId }
        if (position >= 0 && isEditable(sections[position])) listener.showSection(sections[position], position)
    }
}
