/*
 * Shows a list of scheduled live sessions as cards in a RecyclerView. Each card is grouped by day,
 * with a date header on the first card of each day. A card shows either a scheduled tag or a
 * live-now tag with a go-live action, depending on whether its time is still ahead. updateList
 * fills the backing list, onCreateViewHolder inflates a row, and bind sets visibility in a fixed
 * order, because later steps read the isVisible state that earlier steps set. Clicks look up the
 * item by adapterPosition and pass it to the listener. role and editable are read at both bind and
 * click time, so changing them affects visible rows only after they rebind.
 */
package app.cysanix

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.extensions.dpToPx
import app.extensions.isTrue
import app.extensions.isValidColor
import app.extensions.toVisibility
import app.support.CardTypes
import app.support.DateUtils3
import app.support.ViewUtils
import co.valmera.app.data.model.videostore.overview.live.CysaNixModel
import co.valmera.app.R
import java.util.Calendar

class CysaNixAdapter2(
    private val listener: CysaNixListener,
    var role: Int?,
    var editable: Boolean
) : RecyclerView.Adapter<CysaNixAdapter2.CysaNixViewHolder>() {

    /**
     * Owned by the adapter. addAll copies the incoming elements in, so the caller's list can
     * change later without touching the rows.
     */
    private val cysaNixList = ArrayList<CysaNixModel>(0)

    override fun getItemCount(): Int {
        return cysaNixList.size
    }


    /**
     * reset true replaces the contents, and reset false appends. The whole-set notification
     * rebinds every row, which the day headers need because each header depends on the item just
     * before it.
     */
    fun updateList(reset: Boolean, cysaNixList: ArrayList<CysaNixModel>) {
        if (reset) {
            this.cysaNixList.clear()
        }
        this.cysaNixList.addAll(cysaNixList)
        notifyDataSetChanged()
    }

    /**
     * Two items get the same day header exactly when this returns equal strings for them. It may
     * return null.
     */
    private fun formatAdapterDate(epochMillis: Long): String? {
        return DateUtils3.formatDate(epochMillis, DateUtils3.DATE_PATTERN)
    }

    override fun onBindViewHolder(holder: CysaNixViewHolder, position: Int) {
        val cysaNixModel = cysaNixList[position]
        holder.bind(cysaNixModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CysaNixViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_bottom_sheet_upcoming_live_classes_new, parent, false)

        return CysaNixViewHolder(view)
    }

    /**
     * Margins are set again on every bind because holders are recycled. The casts require the row
     * container to be the item root inside the RecyclerView and the card to sit in a LinearLayout,
     * or they throw ClassCastException.
     */
    private fun applyItemMargins(
        view: View,
        upcomingLayout: LinearLayout,
        cardView: CardView,
        mainTopMarginDp: Int,
        cardTopMarginDp: Int,
        bottomMarginDp: Int
    ) {
        val layoutParams = upcomingLayout.layoutParams as RecyclerView.LayoutParams
        layoutParams.setMargins(0, mainTopMarginDp.dpToPx(view.context), 0, bottomMarginDp.dpToPx(view.context))
        upcomingLayout.layoutParams = layoutParams

        val cardParams = cardView.layoutParams as LinearLayout.LayoutParams
        cardParams.setMargins(0, cardTopMarginDp.dpToPx(view.context), 0, 0)
        cardView.layoutParams = cardParams
    }

    private fun applyBackgroundColor(
        color: String?,
        view: View
    ) {
        // A null or invalid color string leaves the current background tint as it is.
        if (color.isValidColor()) {
            ViewUtils.setBackgroundTint(view.background, Color.parseColor(color))
        }
    }

    /**
     * Views are looked up once per holder. The card and go-live listeners are set once in init and
     * read adapterPosition when clicked, so they act on the current item even after rows move.
     */
    inner class CysaNixViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val upcomingLayout: LinearLayout = itemView.findViewById(R.id.ll_upcoming_view)
        private val titleText: TextView = itemView.findViewById(R.id.tv_upcoming_live_title)
        private val sheetDateText: TextView = itemView.findViewById(R.id.tv_upcoming_live_sheet_date)
        private val dateText: TextView = itemView.findViewById(R.id.tv_upcoming_live_date)
        private val goLiveText: TextView = itemView.findViewById(R.id.tv_upcoming_go_live)
        private val cardView: CardView = itemView.findViewById(R.id.card_upcoming)

        private val scheduleLabelText: TextView = itemView.findViewById(R.id.tv_schedule_label)
        private val liveNowLayout: LinearLayout = itemView.findViewById(R.id.ll_live_now_label)
        private val liveNowText: TextView = itemView.findViewById(R.id.tv_live_now_label)
        private val livePlayIcon: ImageView = itemView.findViewById(R.id.iv_live_now_play)

        private val trialText: TextView = itemView.findViewById(R.id.tv_trial_label)
        private val facultyNameText: TextView = itemView.findViewById(R.id.tv_faculty_name)
        private val dotIcon: ImageView = itemView.findViewById(R.id.iv_dot)
        private val inCourseText: TextView = itemView.findViewById(R.id.tv_in_course_label)
        private val menuIcon: ImageView = itemView.findViewById(R.id.iv_upcoming_menu)
        private val assigneeText: TextView = itemView.findViewById(R.id.tv_upcoming_assignee)

        init {
            cardView.setOnClickListener {
                onCardClick(itemView)
            }
            goLiveText.setOnClickListener {
                onGoLiveClick()
            }
        }

        /**
         * Only tutors get a result here. A trial item shows a toast. Otherwise an edit is offered
         * only while go-live is hidden, which means the session is not live.
         */
        private fun onCardClick(itemView: View) {
            // NO_POSITION means the holder is being removed or its data is pending a layout, so
            // indexing the list would fail.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item = cysaNixList[adapterPosition]
            val tutor = CardTypes.UserType.TUTOR.value
            val isTutor = role != null && role == tutor
            if (isTutor) {
                val isTrial = item.isTrial.isTrue()
                if (isTrial) {
                    Toast.makeText(
                        itemView.context,
                        itemView.context.getString(R.string.trial_class_not_editable_msg),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (!goLiveText.isVisible) {
                    // In editable mode only upcomingDotMenu.canEdit decides. The return stops the
                    // metadata check from also running. Outside editable mode, a null metadata
                    // does nothing.
                    if (editable) {
                        if (item.upcomingDotMenu != null && item.upcomingDotMenu?.canEdit.isTrue()) {
                            listener.onItemEdit(item, adapterPosition)
                        }
                        return
                    }
                    item.metadata?.let {
                        if (it.canEdit.isTrue())
                            listener.onItemEdit(item, adapterPosition)
                    }
                }
            }
        }

        private fun onGoLiveClick() {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item = cysaNixList[adapterPosition]
            listener.onGoLive(item, adapterPosition)
        }

        private fun onMenuClick() {
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item = cysaNixList[adapterPosition]
            // The icon view is passed along with the item and its current position.
            listener.onDotMenuClick(menuIcon, item, adapterPosition)
        }

        /**
         * When scheduleTime is null, the date, header, margin and tag views keep whatever state
         * the recycled view last had.
         */
        fun bind(cysaNixModel: CysaNixModel) {
            titleText.text = cysaNixModel.title
            assigneeText.visibility = View.GONE
            inCourseText.text = cysaNixModel.courseText
            if (!editable) {
                facultyNameText.visibility = View.VISIBLE
                facultyNameText.text = cysaNixModel.liveCard?.text2
            }

            val tutor = CardTypes.UserType.TUTOR.value
            val isTutor = role != null && role == tutor
            inCourseText.visibility = isTutor.toVisibility()
            // The dot appears only when both the faculty name and the course label are showing,
            // for example a tutor in non-editable mode.
            dotIcon.visibility = (facultyNameText.isVisible && inCourseText.isVisible).toVisibility()

            menuIcon.visibility = (cysaNixModel.upcomingDotMenu != null).toVisibility()
            menuIcon.setOnClickListener {
                onMenuClick()
            }

            cysaNixModel.scheduleTime?.let {
                val currentDate = it.toLong()
                dateText.visibility = View.VISIBLE
                dateText.text = DateUtils3.formatDate(currentDate, DateUtils3.TIME_PATTERN)
                val currentDateText = formatAdapterDate(currentDate)
                // The date header is shown only on the first item of each day
                val previousScheduleTime =
                    if (adapterPosition != 0) cysaNixList[adapterPosition - 1].scheduleTime else null
                val previousDateText =
                    if (previousScheduleTime != null) formatAdapterDate(previousScheduleTime.toLong()) else ""
                // Example: if the previous item is at 10:00 and this one at 15:00 on the same day,
                // both format to the same date string and the header stays hidden. If the previous
                // item's format returns null, it differs from a non-null current value, so the
                // header shows.
                sheetDateText.visibility =
                    (previousDateText?.isEmpty() == true || previousDateText != currentDateText).toVisibility()
                if (sheetDateText.isVisible) {
                    sheetDateText.text = String.format(
                        "%s\n%s",
                        DateUtils3.formatDate(currentDate, "dd"),
                        DateUtils3.formatDate(currentDate, "MMM")
                    )
                    // A header row gets a 24dp top gap, and the last row gets an extra 54dp bottom
                    // gap. A row without a header instead gets an 8dp gap above its card.
                    val mainTopMarginDp = 24
                    val cardTopMarginDp = 0
                    val bottomMarginDp = if (adapterPosition == cysaNixList.size - 1) 54 else 0
                    applyItemMargins(itemView, upcomingLayout, cardView, mainTopMarginDp, cardTopMarginDp, bottomMarginDp)
                } else {
                    val mainTopMarginDp = 0
                    val cardTopMarginDp = 8
                    val bottomMarginDp = 0
                    applyItemMargins(itemView, upcomingLayout, cardView, mainTopMarginDp, cardTopMarginDp, bottomMarginDp)
                }
                val currentTimeStamp = Calendar.getInstance().timeInMillis
                // A positive difference means the time is still ahead. For example, with a 10:00
                // schedule and the time now 09:30, the difference is +30 minutes, so the scheduled
                // tag shows. At or after the scheduled time, the live-now tag and go-live show
                // instead.
                val isOtherDayOrBeforeCurrentDayTime = currentDate - currentTimeStamp > 0
                scheduleLabelText.visibility = isOtherDayOrBeforeCurrentDayTime.toVisibility()
                liveNowLayout.visibility = (!isOtherDayOrBeforeCurrentDayTime).toVisibility()
                goLiveText.visibility = (!isOtherDayOrBeforeCurrentDayTime).toVisibility()
                trialText.visibility = cysaNixModel.isTrial.isTrue().toVisibility()


                // In editable mode, a live item not assigned to this user loses both go-live and
                // the menu.
                if (editable && goLiveText.isVisible && !cysaNixModel.isAssignee.isTrue()) {
                    goLiveText.visibility = View.GONE
                    menuIcon.visibility = View.GONE
                }

                // This reads the result of the step above, so it applies only to live items that
                // the user is assigned to. The time and menu are swapped for the assignee label.
                if (goLiveText.isVisible && editable) {
                    assigneeText.visibility = View.VISIBLE
                    dateText.visibility = View.GONE
                    menuIcon.visibility = View.GONE
                }
            }

            // date icon
            cysaNixModel.emblem?.let { emblem ->
                if (dateText.isVisible) {
                    // The icon is drawn on the time label at 14dp, with the clock drawable passed
                    // as the local drawable. It is skipped when the time label is hidden.
                    ViewUtils.loadIcon(
                        dateText,
                        emblem.iconUrl,
                        ContextCompat.getDrawable(itemView.context, R.drawable.ic_clock),
                        14.dpToPx(itemView.context)
                    )

                }
            }

            // live tag
            cysaNixModel.emblem1?.let { emblem ->
                if (liveNowLayout.isVisible) {
                    // Like the two tag blocks below, this styles the tag only when the schedule
                    // step made it visible. Each tag uses its emblem's text, color and background
                    // color.
                    liveNowText.text = emblem.text
                    ViewUtils.setTextColor(
                        liveNowText,
                        emblem.color,
                        ViewUtils.getColor(itemView.context, R.color.white)
                    )
                    applyBackgroundColor(emblem.bgColor, liveNowLayout)
                }
            }

            // schedule tag
            cysaNixModel.emblem2?.let { emblem ->
                if (scheduleLabelText.isVisible) {
                    scheduleLabelText.text = emblem.text
                    ViewUtils.setTextColor(
                        scheduleLabelText,
                        emblem.color,
                        ViewUtils.getColor(itemView.context, R.color.gray_deep_dark)
                    )
                    // The tint applies to the tag's own background, and only when bgColor parses
                    // as a color.
                    applyBackgroundColor(emblem.bgColor, scheduleLabelText)
                }
            }

            // trial tag
            cysaNixModel.emblem3?.let { emblem ->
                if (trialText.isVisible) {
                    // The trial tag's visibility comes from isTrial alone. The emblem only
                    // supplies its text and colors.
                    trialText.text = emblem.text
                    ViewUtils.setTextColor(
                        trialText,
                        emblem.color,
                        ViewUtils.getColor(itemView.context, R.color.white)
                    )
                    applyBackgroundColor(emblem.bgColor, trialText)
                }
            }

            // When a CTA exists, its text replaces the go-live label, whether or not the button is
            // visible.
            cysaNixModel.liveCard?.let {
                it.cta?.let { cta ->
                    goLiveText.text = cta.text
                }
            }

            cysaNixModel.emblem4?.let {
                if (editable) {
                    // In editable mode, a non-null emblem4 shows the assignee label even on items
                    // that are not live. This overrides the GONE that was set at the start of
                    // bind.
                    assigneeText.visibility = View.VISIBLE
                    assigneeText.text = it.text
                    ViewUtils.setTextColor(
                        assigneeText,
                        it.color,
                        ViewUtils.getColor(itemView.context, R.color.black)
                    )
                    ViewUtils.loadIcon(
                        assigneeText,
                        it.iconUrl,
                        ContextCompat.getDrawable(itemView.context, R.drawable.ic_user_vector),
                        14.dpToPx(itemView.context)
                    )
                }
            }
        }

    }

    /**
     * pos is the adapterPosition at the moment of the click.
     */
    interface CysaNixListener {
        /**
         * Called only for a tutor's non-trial, non-live item whose edit flag is true.
         */
        fun onItemEdit(item: CysaNixModel, pos: Int)
        fun onDotMenuClick(menuIcon: View, item: CysaNixModel, pos: Int)
        /**
         * Called from the go-live label with no role check in this adapter.
         */
        fun onGoLive(item: CysaNixModel, pos: Int)
    }


}
