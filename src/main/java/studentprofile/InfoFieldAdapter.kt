/*
 * Binds a list of profile info rows into a RecyclerView, with one inflated item_info_field layout
 * for each InfoItemModel in subSections. onBindViewHolder picks a layout for each row. Parent rows
 * (userType 2 with type PARENT) get the avatar, contact icons and add-parent handling. Other rows
 * get a list icon and type-specific actions for email, mobile, document upload and student. Clicks
 * go through private companion helpers that take the adapter explicitly and forward to the
 * InfoFieldListener, sometimes after an editability check or an analytics event; because holders
 * are recycled, every bind resets the visibility and styling it relies on.
 */
package studentprofile

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.data.model.studentprofile.info.SectionFooterData
import co.valmera.app.R
import com.github.siyamed.shapeimageview.CircularImageView
import app.support.CardTypes.InfoType
import app.support.DateUtils2
import app.support.ErrorLogger
import app.analytics.AnalyticsTracker
import app.support.ViewUtils
import java.io.File

/**
 * The flags userType, isOwnProfile, showAddParent and isReadOnly decide which actions appear,
 * sectionId is passed back on document clicks, and sectionFooter, when not null, is drawn under
 * the last row only; subSections is read by position and not changed in this adapter.
 */
class InfoFieldAdapter(
    private val isReadOnly: Boolean,
    private val showAddParent: Boolean,
    private val isOwnProfile: Boolean,
    private val userType: Int,
    private val sectionId: Int,
    private val subSections: ArrayList<InfoItemModel>,
    private val listener: InfoFieldListener,
    private val sectionFooter: SectionFooterData?,

    ) :
    RecyclerView.Adapter<InfoFieldAdapter.InfoViewHolder>() {

    /**
     * Inflates with attachToRoot false because RecyclerView adds the view itself; the holder then
     * looks up all its child views once.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_info_field, parent, false)
        return InfoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return subSections.size
    }

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        // Holders are reused, so every property one branch below sets must be set again on the
        // other branch, or it leaks in from the previously bound row.
        val model = subSections.get(position)
        holder.getTitleView().text = model.getSubSectionName()
        // The value field is an EditText but is disabled, so rows are display-only and any change
        // goes through listener callbacks.
        holder.getValueView().isEnabled = false
        val valueText = model.getValue()
        // A null or empty value shows a dashed placeholder in a lighter colour instead of a blank
        // field.
        if (!TextUtils.isEmpty(valueText)) {
            holder.getValueView().setText(model.getValue())
            holder.getValueView().setTextColor(Color.parseColor("#D9000000"))
        } else {
            holder.getValueView().setText("_ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _ _")
            holder.getValueView().setTextColor(Color.parseColor("#E5E5E5"))
        }

        // Sets the base split first (document rows get only the upload button, others only the
        // actions row); later steps adjust single icons within it.
        holder.updateActions(model.getType())
        // Undoes earlier binds: a recycled parent row at position 1 may have hidden the whole
        // item, and the mail icon comes back only through the email branch.
        holder.itemView.visibility = View.VISIBLE
        holder.getMailIcon().visibility = View.GONE

        if (InfoType.DOCUMENT_UPLOAD.value == model.getType()) {
            holder.getValueView().visibility = View.GONE
        } else {
            holder.getValueView().visibility = View.VISIBLE
        }

        // Only the last row shows the footer, so a section shows at most one footer.
        if (position == itemCount - 1) {
            if (sectionFooter != null) {
                holder.getFooterView().visibility = View.VISIBLE
                holder.getFooterView().text = sectionFooter.getText()
                // A null footer colour falls back to #FFFFFF for both text and background.
                holder.getFooterView()
                    .setTextColor(Color.parseColor(sectionFooter.getTextColor() ?: "#FFFFFF"))
                holder.getFooterView()
                    .setBackgroundColor(
                        Color.parseColor(
                            sectionFooter.getBackgroundColor() ?: "#FFFFFF"
                        )
                    )
            } else {
                holder.getFooterView().visibility = View.GONE
            }
        } else {
            holder.getFooterView().visibility = View.GONE
        }

        // Parent entries: an empty slot shows either the "no parents" message or the add-parent row
        if (userType == 2 && model.getType() == InfoType.PARENT.value) {
            // Shown first, then hidden again below when the item has no value or value2 or is not
            // editable.
            holder.getMoreIcon().visibility = View.VISIBLE
            // Contact icons need value or value2 plus an editable item. Example: value empty,
            // value2 set, editable: call icon hidden, SMS and more icons shown; with neither set
            // or not editable, all three are hidden.
            if ((ViewUtils.isNotNullOrEmpty(model.getValue()) || ViewUtils.isNotNullOrEmpty(model.getValue2())) && ViewUtils.isTrue(
                    model.isValueEditable()
                )
            ) {
                holder.getCallIcon().visibility = if (ViewUtils.isNotNullOrEmpty(model.getValue())) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // In parent rows the call icon sends a MOBILE contact with the row's value, and
                // the SMS icon goes to onRemoveItemClick, which calls the listener's onChatClick
                // with the item.
                holder.getCallIcon().setOnClickListener {
                    onMobileClick(this, model, it)
                }
                holder.getSmsIcon().visibility = View.VISIBLE
                holder.getSmsIcon().setOnClickListener {
                    onRemoveItemClick(this, model, it)
                }
            } else {
                holder.getCallIcon().visibility = View.GONE
                holder.getSmsIcon().visibility = View.GONE
                holder.getMoreIcon().visibility = View.GONE
            }
            // Attached on every parent bind; while the icon is GONE it cannot be tapped, so
            // visibility alone gates removal.
            holder.getMoreIcon().setOnClickListener {
                onRemoveParentClick(this, model, it)
            }
            // Parent rows swap the sizes used elsewhere (larger title, smaller and lighter value);
            // the non-parent branch restores them.
            holder.getTitleView().textSize = 16f
            holder.getTitleView().setTextColor(Color.parseColor("#D9000000"))
            holder.getValueView().textSize = 14f
            holder.getValueView().setTextColor(Color.parseColor("#90000000"))
            holder.getListIcon().visibility = View.GONE
            holder.getUserIcon().visibility = View.VISIBLE
            // The avatar tap edits the parent only when isValueEditable is true.
            holder.getUserIcon().setOnClickListener {
                onIdEditClick(model, this, it)
            }
            ViewUtils.loadImage(
                holder.getUserIcon(),
                model.getIconUrl(),
                R.drawable.ic_user
            )
            // Only the first two parent slots get empty-slot handling. Example with both empty and
            // showAddParent true: row 0 shows the message view and row 1 the add-parent row; with
            // showAddParent false, row 0 says no parents were added and row 1 is hidden entirely.
            if (position == 0) {
                if (!ViewUtils.isNotNullOrEmpty(model.getValue()) && !ViewUtils.isNotNullOrEmpty(model.getValue2())) {
                    holder.getDataLayout().visibility = View.GONE
                    holder.getAddParentLayout().visibility = View.GONE
                    holder.getMessageView().visibility = View.VISIBLE
                    if (!showAddParent) {
                        holder.getMessageView().text =
                            ValmeraApplication.context.getString(R.string.no_parents_added)
                    }
                } else {
                    holder.getDataLayout().visibility = View.VISIBLE
                    holder.getMessageView().visibility = View.GONE
                    holder.getAddParentLayout().visibility = View.GONE
                }
            } else if (position == 1) {
                if (ViewUtils.isNotNullOrEmpty(model.getValue()) || ViewUtils.isNotNullOrEmpty(model.getValue2())) {
                    holder.getDataLayout().visibility = View.VISIBLE
                    holder.getAddParentLayout().visibility = View.GONE
                    holder.getMessageView().visibility = View.GONE
                } else {
                    if (showAddParent) {
                        holder.getDataLayout().visibility = View.GONE
                        holder.getMessageView().visibility = View.GONE
                        holder.getAddParentLayout().visibility = View.VISIBLE
                    } else {
                        // Hiding itemView keeps the slot in the list; the reset near the top of
                        // the bind makes it visible again when the holder is reused.
                        holder.itemView.visibility = View.GONE
                    }
                }
            }
            // Adding a parent needs an editable item; otherwise onAddParentClick shows a toast
            // instead.
            holder.getAddParentLayout().setOnClickListener {
                onAddParentClick(model, this, it)
            }
        } else {
            // Restores the data layout and default styling, and hides the parent-only controls a
            // recycled holder may still show.
            holder.getMoreIcon().visibility = View.GONE
            holder.getDataLayout().visibility = View.VISIBLE
            holder.getMessageView().visibility = View.GONE
            holder.getAddParentLayout().visibility = View.GONE
            holder.getTitleView().textSize = 14f
            holder.getTitleView().setTextColor(Color.parseColor("#90000000"))
            holder.getValueView().textSize = 16f
            // Every non-parent row gets this click handler, but onStudentClick forwards only
            // STUDENT rows.
            holder.itemView.setOnClickListener {
                onStudentClick(model, this, it)
            }
            holder.getListIcon().visibility = View.VISIBLE
            holder.getUserIcon().visibility = View.GONE
            holder.getCallIcon().visibility = View.GONE
            holder.getSmsIcon().visibility = View.GONE
            // With no icon URL the list icon is INVISIBLE rather than GONE, so it still takes its
            // space in the layout.
            if (DateUtils2.isTextNotEmpty(model.getIconUrl())) {
                holder.getListIcon().visibility = View.VISIBLE
                ViewUtils.loadImage(
                    holder.getListIcon(),
                    model.getIconUrl(),
                    ErrorLogger.getDrawable(
                        holder.itemView.context,
                        R.drawable.ic_user
                    )
                )
            } else {
                holder.getListIcon().visibility = View.INVISIBLE
            }
            when (model.getType()) {
                InfoType.EMAIL.value -> {
                    // && binds tighter than ||, so for userType 1 the icon is hidden when
                    // isOwnProfile is true, or when showAddParent is true and isReadOnly is false.
                    // Example: userType 1, not own profile, showAddParent true, isReadOnly true:
                    // icon shown. Any other userType always shows it.
                    if (userType == 1 && (isOwnProfile || showAddParent && !isReadOnly)) {
                        holder.getMailIcon().visibility = View.GONE
                    } else {
                        holder.getMailIcon().visibility = View.VISIBLE
                    }
                    holder.getMailIcon().setOnClickListener {
                        onEmailClick(this, model, it)
                    }
                }
                InfoType.MOBILE.value -> {
                    // Same rule as the mail icon, applied to both the call and SMS icons.
                    if (userType == 1 && (isOwnProfile || showAddParent && !isReadOnly)) {
                        holder.getCallIcon().visibility = View.GONE
                        holder.getSmsIcon().visibility = View.GONE
                    } else {
                        holder.getCallIcon().visibility = View.VISIBLE
                        // This call path logs profile_call_click before contacting; the parent-row
                        // call icon does not.
                        holder.getCallIcon().setOnClickListener {

                            onCallClick(this, model, it)
                        }
                        holder.getSmsIcon().visibility = View.VISIBLE
                        holder.getSmsIcon().setOnClickListener {
                            onSmsClick(this, model, it)
                        }
                    }

                }
                InfoType.DOCUMENT_UPLOAD.value -> {
                    // The button reads view file when the value is a valid URL or the path of an
                    // existing file, otherwise upload file; a null value becomes the path "null"
                    // through toString.
                    if (URLUtil.isValidUrl(model.getValue()) || File(model.getValue().toString()).exists()) {
                        holder.getUploadButton().text = ValmeraApplication.context.getString(R.string.view_file)
                        holder.getUploadButton().visibility = View.VISIBLE
                    } else {
                        holder.getUploadButton().text = ValmeraApplication.context.getString(R.string.upload_file)
                        holder.getUploadButton().visibility = View.VISIBLE
                    }
                }
                // Student rows replace the list icon set above with the circular user icon.
                InfoType.STUDENT.value -> {
                    holder.getListIcon().visibility = View.GONE
                    holder.getUserIcon().visibility = View.VISIBLE
                    ViewUtils.loadImage(
                        holder.getUserIcon(),
                        model.getIconUrl(),
                        R.drawable.ic_user
                    )
                }
            }

        }
    }

    /**
     * Logs under the fixed user_profile_screen screen name; a null event is sent as an empty
     * string.
     */
    fun trackEvent(event: String?, context: Context?) {
        val screenName = "user_profile_screen"
        val map = HashMap<String, Any>()
        map["screen_name"] = screenName
        AnalyticsTracker.logEvent(event.orEmpty(), map, context)
    }

    /**
     * The click handlers take the adapter as a parameter and, being inside the class, can read its
     * private listener, sectionId and subSections.
     */
    companion object {
        private fun onMobileClick(adapter: InfoFieldAdapter, item: InfoItemModel, view: View) {
            adapter.listener.onContactClick(InfoType.MOBILE.value, item.getValue())
        }

        private fun onRemoveItemClick(adapter: InfoFieldAdapter, item: InfoItemModel, view: View) {
            adapter.listener.onChatClick(item)
        }

        private fun onRemoveParentClick(adapter: InfoFieldAdapter, item: InfoItemModel, view: View) {
            adapter.listener.onRemoveParent(item)
        }

        /**
         * A non-editable parent ignores the tap silently, unlike onAddParentClick, which shows a
         * toast.
         */
        private fun onIdEditClick(item: InfoItemModel, adapter: InfoFieldAdapter, view: View) {
            if (ViewUtils.isTrue(item.isValueEditable())) {
                adapter.listener.onEditItem(item.getId())
            }
        }

        private fun onAddParentClick(item: InfoItemModel, adapter: InfoFieldAdapter, view: View) {
            if (ViewUtils.isTrue(item.isValueEditable())) {
                adapter.listener.onAddParent()
            } else {
                Toast.makeText(
                    view.context,
                    view.context.getString(R.string.faculty_access_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        private fun onStudentClick(item: InfoItemModel, adapter: InfoFieldAdapter, view: View) {
            if (item.getType() == InfoType.STUDENT.value) {
                adapter.listener.onEditItem(item.getId())
            }
        }

        private fun onEmailClick(adapter: InfoFieldAdapter, item: InfoItemModel, view: View) {
            // The !! rests on the only shown caller being the email branch, where getType()
            // already equalled InfoType.EMAIL.value.
            adapter.listener.onContactClick(item.getType()!!, item.getValue())
        }

        private fun onCallClick(adapter: InfoFieldAdapter, item: InfoItemModel, view: View) {
            adapter.trackEvent("profile_call_click", view.context)
            adapter.listener.onContactClick(InfoType.MOBILE.value, item.getValue())
        }

        private fun onSmsClick(adapter: InfoFieldAdapter, item: InfoItemModel, view: View) {
            adapter.listener.onContactClick(InfoType.SMS.value, item.getValue())
        }

        /**
         * Looks up the row at click time through adapterPosition, because the listener is set once
         * per holder while the holder is rebound to different rows.
         */
        private fun onUploadClick(adapter: InfoFieldAdapter, holder: InfoViewHolder, view: View) {
            adapter.listener.onDocumentClick(
                adapter.sectionId,
                adapter.subSections[holder.adapterPosition]
            )
        }
    }

    /**
     * An inner class, so init can pass the enclosing adapter to onUploadClick; all views are
     * looked up once at creation and exposed through getters for onBindViewHolder.
     */
    inner class InfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mainLayout = itemView.findViewById<LinearLayoutCompat>(R.id.llMain)
        private val titleView = itemView.findViewById<AppCompatTextView>(R.id.title)
        private val valueEdit = itemView.findViewById<AppCompatEditText>(R.id.value)
        private val dataLayout = itemView.findViewById<LinearLayout>(R.id.ll_data)
        private val messageView = itemView.findViewById<TextView>(R.id.tv_message)
        private val addParentLayout = itemView.findViewById<LinearLayout>(R.id.ll_add_parent)
        private val listIcon = itemView.findViewById<AppCompatImageView>(R.id.list_icon)
        private val userIcon = itemView.findViewById<CircularImageView>(R.id.user_icon)
        private val actionsLayout = itemView.findViewById<LinearLayoutCompat>(R.id.llActions)
        private val mailIcon = itemView.findViewById<AppCompatImageView>(R.id.iv_mail)
        private val callIcon = itemView.findViewById<AppCompatImageView>(R.id.iv_call)
        private val smsIcon = itemView.findViewById<AppCompatImageView>(R.id.iv_sms)
        private val moreIcon = itemView.findViewById<AppCompatImageView>(R.id.iv_more)
        private val uploadButton = itemView.findViewById<AppCompatButton>(R.id.documentUploadButton)
        private val inputLayout: LinearLayoutCompat = itemView.findViewById(R.id.inputLayout)
        private val footerView = itemView.findViewById<TextView>(R.id.sectionFooter)

        fun getDataLayout(): LinearLayout {
            return dataLayout
        }

        /**
         * Attached once here, not on each bind; onUploadClick finds the current row itself.
         */
        init {
            uploadButton.setOnClickListener {
                onUploadClick(this@InfoFieldAdapter,this, it)
            }
        }

        fun getFooterView(): TextView {
            return footerView
        }

        fun getTitleView(): AppCompatTextView {
            return titleView
        }

        fun getMessageView(): TextView {
            return messageView
        }

        fun getUserIcon(): CircularImageView {
            return userIcon
        }

        fun getValueView(): AppCompatEditText {
            return valueEdit
        }

        /**
         * Hides both controls and then shows exactly one: the upload button for document rows, the
         * actions row for any other type, null included.
         */
        fun updateActions(type: String?) {
            actionsLayout.visibility = View.GONE
            uploadButton.visibility = View.GONE
            if (InfoType.DOCUMENT_UPLOAD.value == type) {
                uploadButton.visibility = View.VISIBLE
            } else {
                actionsLayout.visibility = View.VISIBLE
            }

        }

        fun getUploadButton(): AppCompatButton {
            return uploadButton
        }

        fun getMoreIcon(): AppCompatImageView {
            return moreIcon
        }

        fun getCallIcon(): AppCompatImageView {
            return callIcon
        }

        fun getMailIcon(): AppCompatImageView {
            return mailIcon
        }

        fun getSmsIcon(): AppCompatImageView {
            return smsIcon
        }

        fun getListIcon(): AppCompatImageView {
            return listIcon
        }

        fun getAddParentLayout(): LinearLayout {
            return addParentLayout
        }
    }
}
