/*
 * Fills event-card rows of a RecyclerView from a nullable list of card models and turns card and
 * footer taps into deeplink navigation, with a click analytics event sent before the card's own
 * deeplink opens. onCreateViewHolder inflates the row, onBindViewHolder hands the card at that
 * position to EventViewHolder.bind, and bind sets the texts, emblem, icon and menu visibility. For
 * TIMESERIES cards, bind asks getStatusTex for a status line. getStatusTex compares the current
 * time with dates built by parseDateTime and returns an ongoing, completed, on-date or countdown
 * label, the countdown coming from formatTimeUntil.
 */
package app.dashboard.cards

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.support.DateUtils2
import app.support.DateUtils3
import app.support.DeeplinkNavigator
import app.support.ErrorLogger
import app.support.ViewUtils
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * The cards list is read in place and may be null, in which case the adapter shows no rows;
 * sourceName and sectionPosition are only forwarded to the click analytics call.
 */
class CarouselEventAdapter(
    private val context: Context,
    private val cards: ArrayList<CardResponseModel>?,
    private val sourceName: String?,
    private val sectionPosition: Int
) : RecyclerView.Adapter<CarouselEventAdapter.EventViewHolder>() {
    var filterText: String? = null
    /**
     * Written at the start of every getStatusTex call and read only inside that call, so it is
     * shared by all holders and means nothing between binds; callers are expected to bind on one
     * thread.
     */
    private var currentDate: Date? = null // Current date and time
    /**
     * Each bind overwrites this with the binding holder's position, so it holds the most recently
     * bound position rather than a user choice.
     */
    var selectedPosition = 0

    /**
     * Views are looked up once per holder, and the click listeners read adapterPosition at tap
     * time, so a recycled holder acts on whichever card it currently shows.
     */
    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val heading: TextView = itemView.findViewById(R.id.tvHeading)
        private val subheading: TextView = itemView.findViewById(R.id.subHeading)
        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        private val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        private val tvEmblem: TextView = itemView.findViewById(R.id.tvEmblem)
        private val footerIcon: ImageView = itemView.findViewById(R.id.imgFootericon)
        private val threeDots: ImageView = itemView.findViewById(R.id.imgThreeDots)
        private val llDate: LinearLayout = itemView.findViewById(R.id.ll_Date)
        private val llThreeDots: LinearLayout = itemView.findViewById(R.id.ll_threedots)

        init {
            threeDots.setOnClickListener { onMenuClick(it) }
            llDate.setOnClickListener { openFooterDeeplink(it) }
            itemView.setOnClickListener { onCardClicked(it) }
        }

        private fun onMenuClick(view: View) {

        }

        private fun openFooterDeeplink(view: View) {
            // adapterPosition is NO_POSITION (-1) while the item is being removed or is not laid
            // out, and cards.get(-1) would throw, so the tap is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val data = cards?.get(adapterPosition)
            // Only the footer's own deeplink is opened here; a footer without one makes the tap do
            // nothing.
            data?.footer?.deeplink?.let { link ->
                DeeplinkNavigator.openDeeplink(context, link, null)
            }
        }

        private fun onCardClicked(view: View) {
            // Same guard as the footer tap, for the same reason.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val data = cards?.get(adapterPosition)

            try {
                // Only non-null heading, sub-heading and text are put in the map, so absent fields
                // are left out of the event instead of being sent as null.
                val headerProperties = hashMapOf<String, Any>().apply {
                    data?.heading?.let { put("heading", it) }
                    data?.subHeading?.let { put("sub_heading", it) }
                    data?.text?.let { put("text", it) }
                }
                // adapterPosition is the card's index within this carousel and sectionPosition the
                // carousel's own position; the event type string is fixed for every card of this
                // adapter.
                AnalyticsTracker.trackCardClick(
                    context,
                    adapterPosition,
                    sectionPosition,
                    "carousel_events_card",
                    null,
                    data?.deeplink,
                    null,
                    data?.title,
                    sourceName,
                    headerProperties
                )

            } catch (e: Exception) {
                // A tracking failure is only logged, so it never stops the navigation below.
                ErrorLogger.logException(e)
            }

            // Navigation runs after tracking so the click is recorded before the deeplink opens.
            data?.deeplink?.let { deeplink ->
                DeeplinkNavigator.openDeeplink(context, deeplink, null)
            }
        }

        fun bind(option: CardResponseModel) {
            selectedPosition = position
            // The emblem background is fetched on every bind and tinted with the emblem's bgColor,
            // with "#ffffff" passed as the fallback when that color is absent.
            val bgShape = ErrorLogger.getDrawable(R.drawable.shape_rectangle_filled_white_outline_gray_r17, context)
            ViewUtils.setBackgroundTint(
                bgShape,
                tvEmblem,
                option.emblem?.bgColor, "#ffffff"
            )
            tvEmblem.background = bgShape
            heading.text = option.heading
            subheading.text = option.subHeading
            // The date range comes from footer1 while the plain label and icon come from footer;
            // these are separate fields of the model.
            val footer = option.footer1
            // Either epoch alone is enough to show a range, for example only epoch2 gives a label
            // that starts with " - ".
            if (footer?.epoch1 != null || footer?.epoch2 != null) {
                setDateRangeLabel(tvTime, footer?.txt, footer?.epoch1, footer?.epoch2)
            } else {
                tvTime.text = option.footer?.heading
            }

            ViewUtils.loadImage(footerIcon, option.footer?.icon, R.drawable.ic_clock_time)

            // A null menu counts as size zero, so the dots container is shown only when at least
            // one menu entry exists.
            llThreeDots.visibility = if ((option.threeDotMenu?.size ?: 0) > 0) View.VISIBLE else View.GONE
            tvEmblem.text =
                (option.emblem?.text)

            ViewUtils.setTextColor(
                tvEmblem,
                (option.emblem?.color),
                "#ffffff"
            )
            // Starts blank, so a null or unknown statusType, or a TEXT card without statusText,
            // shows an empty status. The type match is case-sensitive and a null type matches
            // neither branch.
            var statusTime = defaultStatus
            if (option.statusType.equals("TEXT", ignoreCase = false)) {
                if (option.statusText != null) statusTime =
                    option.statusText!!
            } else if (option.statusType.equals(
                    "TIMESERIES",
                    ignoreCase = false
                )
            ) {
                // Any parse failure or null dereference inside getStatusTex is logged here and the
                // status stays blank.
                try {
                    statusTime = getStatusTex(option!!)
                } catch (e: Exception) {
                    ErrorLogger.logException(e)
                }
            }
            tvStatus.text = statusTime
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_carousel_event, parent, false)
        return EventViewHolder(view)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val data = cards?.get(position)
        data?.let { holder.bind(it) }
    }

    override fun getItemCount(): Int {
        return cards?.size ?: 0
    }

    /**
     * Builds prefix, then start as date and time, then " - " and end as date and time, each pair
     * filled into the comma_separated_full_date_time template. A null prefix becomes empty, and
     * with both epochs null only the prefix is shown.
     */
    fun setDateRangeLabel(txt: TextView, prefix: String?, epoch1: Long?, epoch2: Long?) {
        var resultText = prefix ?: ""

        epoch1?.let {
            resultText += String.format(
                txt.context.getString(R.string.comma_separated_full_date_time),
                DateUtils3.formatDate(it, DateUtils3.STANDARD_DATE_FORMAT), DateUtils3.formatDate(it, DateUtils3.TIME_FORMAT)
            )
        }

        epoch2?.let {
            resultText += " - " + String.format(
                txt.context.getString(R.string.comma_separated_full_date_time),
                DateUtils3.formatDate(it, DateUtils3.STANDARD_DATE_FORMAT), DateUtils3.formatDate(it, DateUtils3.TIME_FORMAT)
            )
        }

        txt.text = resultText
    }

/**
 * Picks the status by whether start and end fall on today's date and where now lies relative to
 * them. Comparisons are strict, so a current time exactly equal to a start or end leaves the
 * status blank. An unparseable date or time makes parseDateTime return null and a later !! throws,
 * which reaches bind's catch.
 */
@Throws(ParseException::class)
private fun getStatusTex(option: CardResponseModel): String {
    var statusTime: String = defaultStatus

    val starDate = option.startDate
    val endDate = option.endDate
    val startTime = option.startTime
    val endTime = option.endTime

    // Get the current date and time
    val calendar = Calendar.getInstance()
    currentDate = calendar.time


    // The parse pattern is built with the same template that parseDateTime uses to join date and
    // time text, so pattern and text have matching separators.
    val dateformat =String.format(
        ValmeraApplication.context.getString(R.string.comma_separated_full_date_time),
        DateUtils3.STANDARD_DATE_FORMAT,
        DateUtils3.TIME_FORMAT
    )
    val dateFormat = SimpleDateFormat(dateformat, Locale.getDefault())

    // Parse the current date and time
    val outputFormat = SimpleDateFormat(dateformat, Locale.getDefault())

    if (currentDate!!.after(parseDateTime(starDate, startTime))) {
        println(" 1002 true after  ")
    } else if (currentDate!!.before(parseDateTime(starDate, startTime))) {
        println(" 1002 true before  ")
    } else {
        println(" 1002 same  ")
    }
    // Update currentDate with the parsed date and time
    currentDate = outputFormat.parse(dateFormat.format(currentDate))

    val timeformat =
        SimpleDateFormat(DateUtils3.TIME_FORMAT, Locale.getDefault())
    val currentTime = timeformat.format(Date())

    // Parse the current time to a Date object
    parseTime(currentTime)

    // Get the current date
    val currentTime2: Date = Date()

    // Format the date into a string
    val dateFormat2: SimpleDateFormat =
        SimpleDateFormat(DateUtils3.STANDARD_DATE_FORMAT, Locale.getDefault())
    val formattedDate: String = dateFormat2.format(currentTime2)

    DateUtils2.parseDate(formattedDate, DateUtils3.STANDARD_DATE_FORMAT)

    // Without a start date no time comparison is possible and the status stays blank.
    if (!starDate.isNullOrEmpty()) {
        // Only used by the no-end-date branch, to test whether today is before the start day.
        val date = DateUtils2.parseDate(starDate, DateUtils3.STANDARD_DATE_FORMAT)

        if (!endDate.isNullOrEmpty()) {
            DateUtils2.parseDate(endDate, DateUtils3.STANDARD_DATE_FORMAT)
            // Both ends today: between them gives ongoing, before start gives a countdown, after
            // end gives completed. For example start 10:00 AM, end 12:00 PM and now 9:15 AM gives
            // a countdown of 0 hours 45 minutes.
            if (isToday(parseDateTime(starDate, startTime)) && isToday(
                    parseDateTime(
                        endDate,
                        endTime
                    )
                )
            ) {
                // Check if the event is ongoing
                if (currentDate!!.time > parseDateTime(
                        starDate,
                        startTime
                    )!!.time && currentDate!!.time < parseDateTime(
                        endDate,
                        endTime
                    )!!.time
                ) {
                    statusTime = ValmeraApplication.context.getString(R.string.event_ongoing)
                }

                if (currentDate!!.time < parseDateTime(starDate, startTime)!!.time) {
                    statusTime = formatTimeUntil(startTime)
                }

                // Check if the event is completed
                if (currentDate!!.time > parseDateTime(endDate, endTime)!!.time) {
                    statusTime = ValmeraApplication.context.getString(R.string.event_completed)
                }
            } else if (isToday(parseDateTime(starDate, startTime))) {
                // Check if the event is ongoing
                if (currentDate!!.time > parseDateTime(
                        starDate,
                        startTime
                    )!!.time && currentDate!!.time < parseDateTime(
                        endDate,
                        endTime
                    )!!.time
                ) {
                    statusTime = ValmeraApplication.context.getString(R.string.event_ongoing)
                }


                if (currentDate!!.time - parseDateTime(
                        starDate,
                        startTime
                    )!!.time < 0
                ) {
                    statusTime = formatTimeUntil(startTime)
                } else if (currentDate!!.time > parseDateTime(endDate, endTime)!!.time) {
                    // Check if the event is completed
                    statusTime = ValmeraApplication.context.getString(R.string.event_completed)
                }
            } else {
                // Start is not today: a future start shows the start date through on_date_formate,
                // a past end shows completed, and a multi-day event in progress stays blank.
                if (currentDate!!.time < parseDateTime(starDate, startTime)!!.time) {
                    statusTime = String.format(
                        ValmeraApplication.context.getString(R.string.on_date_formate),
                        DateUtils3.changeDate(starDate, DateUtils3.STANDARD_DATE_FORMAT, DateUtils3.STANDARD_DATE_FORMAT)
                    )
                } else if (currentDate!!.time > parseDateTime(endDate, endTime)!!.time
                ) {
                    statusTime = ValmeraApplication.context.getString(R.string.event_completed)
                } else {
                    statusTime = defaultStatus
                }
            }
        } else { // if end date is not present
            // With no end date the end time is applied to the start date, giving a same-day
            // window.
            if (!endTime.isNullOrEmpty() && !starDate.isNullOrEmpty() && !startTime.isNullOrEmpty()) {
                if (isToday(parseDateTime(starDate, startTime))) {
                    // Check if the event is ongoing
                    if (currentDate!!.time > parseDateTime(
                            starDate,
                            startTime
                        )!!.time && currentDate!!.time < parseDateTime(
                            starDate,
                            endTime
                        )!!.time
                    ) {
                        statusTime = ValmeraApplication.context.getString(R.string.event_ongoing)
                    } else if (currentDate!!.time - parseDateTime(
                            starDate,
                            endTime
                        )!!.time < 0
                    ) {
                        statusTime = formatTimeUntil(startTime)
                    }

                    // Check if the event is completed
                    if (currentDate!!.time > parseDateTime(
                            starDate,
                            endTime
                        )!!.time
                    ) {
                        statusTime = ValmeraApplication.context.getString(R.string.event_completed)
                    }
                } else {
                    // On another day only the start matters: before it shows the date label, after
                    // it shows completed.
                    if (currentDate!!.before(parseDateTime(starDate, startTime))) {
                        statusTime = String.format(
                            ValmeraApplication.context.getString(R.string.on_date_formate),
                            DateUtils3.changeDate(starDate, DateUtils3.STANDARD_DATE_FORMAT, DateUtils3.STANDARD_DATE_FORMAT)
                        )
                    } else if (currentDate!!.after(parseDateTime(starDate, startTime))) {
                        statusTime = ValmeraApplication.context.getString(R.string.event_completed)
                    }
                }
            } else {
                // Here endDate is always empty, so this tests for a missing end time; a missing
                // start time with an end time present leaves the status blank.
                if (endTime.isNullOrEmpty() && endDate.isNullOrEmpty()) {
                    if (currentDate!!.time > parseDateTime(starDate, startTime)!!.time) {
                        statusTime = ValmeraApplication.context.getString(R.string.event_completed)
                    } else if (currentDate!!.before(date)) {
                        statusTime = String.format(
                            ValmeraApplication.context.getString(R.string.on_date_formate),
                            DateUtils3.changeDate(starDate, DateUtils3.STANDARD_DATE_FORMAT, DateUtils3.STANDARD_DATE_FORMAT)
                        )
                    } else {
                        // The start day has been reached but not the start time, so the countdown
                        // to the start time is shown.
                        if (currentDate!!.time < parseDateTime(starDate, startTime)!!.time) {
                            statusTime = (if (startTime != null) formatTimeUntil(startTime) else null).toString()
                        }
                    }
                }
            }
        }
    } else {
        // Default status when start date is missing
        statusTime = defaultStatus
    }
    return statusTime
}

    /**
     * Joins the date and time strings through the shared template and parses them with the
     * matching pattern. A null argument becomes the text "null", which fails to parse, and any
     * failure returns null instead of throwing.
     */
    private fun parseDateTime(startDate: String?, startTime: String?): Date? {
        return try {
            val dateTimeFormat =String.format(
                ValmeraApplication.context.getString(R.string.comma_separated_full_date_time),
                DateUtils3.STANDARD_DATE_FORMAT,
                DateUtils3.TIME_FORMAT
            )
            val startDateTime = SimpleDateFormat(dateTimeFormat, Locale.getDefault())
                .parse(
                    String.format(
                        ValmeraApplication.context.getString(R.string.comma_separated_full_date_time),
                        startDate,
                        startTime
                    )
                )
            startDateTime
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Empty text, shown whenever no status rule applies.
     */
    private val defaultStatus: String = ""

    private val timePattern: Pattern =
        Pattern.compile("^(?:1[0-2]|0?[0-9]):[0-5][0-9]\\s?(?:am|pm)?")

    /**
     * Returns null rather than throwing when the text does not match TIME_FORMAT.
     */
    private fun parseTime(currentTime: String?): Date? {
        return try {
            SimpleDateFormat(DateUtils3.TIME_FORMAT, Locale.getDefault()).parse(currentTime)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * A null date, such as a failed parse, counts as not today; otherwise the check uses the
     * device's current day.
     */
    private fun isToday(date: Date?): Boolean {
        return date?.let { DateUtils.isToday(it.time) } ?: false
    }

    /**
     * Both now and the target are parsed with the time-only pattern, so they share one base day
     * and only the time of day is compared. A null or unparseable target throws to the caller.
     */
    @SuppressLint("SimpleDateFormat")
    @Throws(ParseException::class)
    fun formatTimeUntil(dd: String?): String {
        val currentTime =
            SimpleDateFormat(DateUtils3.TIME_FORMAT, Locale.getDefault()).format(Date())

        // Parse the inputs and current time
        val inputFormat = SimpleDateFormat(DateUtils3.TIME_FORMAT, Locale.getDefault())
        val date = inputFormat.parse(currentTime)
        val time1 = inputFormat.parse(dd)
        val startTime = inputFormat.parse("12:00 AM")
        // One day after the base-day midnight, used as the wrap point for targets that fall
        // earlier in the day than now.
        val endTime = Date(startTime.time + DateUtils.DAY_IN_MILLIS)

        val millit1 = endTime.time
        val millit2 = date.time
        val millit3 = time1.time
        val millit4 = startTime.time

        // Calculate the difference in milliseconds
        var timeDifferenceMillis = millit3 - millit2

        // If the time difference is negative, wrap it around midnight
        if (timeDifferenceMillis < 0) {
            // For a target earlier than now, the count runs to midnight and then on from midnight.
            // For example now 11:30 PM and target 1:15 AM gives 30 plus 75 minutes, which is 1
            // hour 45 minutes.
            timeDifferenceMillis = (endTime.time - date.time) + (time1.time - startTime.time)
        }

        // Calculate the hours and minutes
        val days = timeDifferenceMillis / (24 * 60 * 60 * 1000)
        timeDifferenceMillis -= days * (24 * 60 * 60 * 1000)

        // Hours and minutes use integer division, so leftover seconds are dropped and minutes are
        // rounded down.
        val hours = timeDifferenceMillis / (60 * 60 * 1000)
        timeDifferenceMillis -= hours * (60 * 60 * 1000)

        val minutes = timeDifferenceMillis / (60 * 1000)

        // Format the hours and minutes
        return String.format(context.getString(R.string.event_start_time), hours, minutes)
    }


}
