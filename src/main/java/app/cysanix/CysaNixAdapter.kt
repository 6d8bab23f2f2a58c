/*
 * Builds one pager card per CysaNixModel and decides which date, live-now, schedule, trial and
 * assignee views show. That choice depends on the user type, the isOnlyLive and isEditable flags,
 * and how far scheduleTime lies from now. updateList fills cysaNixList, and because
 * getItemPosition always answers POSITION_NONE the pager then rebuilds every page through
 * instantiateItem. Clicks on the menu, the go-live button and the schedule label go to the
 * Listener with the item read from cysaNixList at click time. For the card at position 0, a
 * delayed task on goLiveHandler switches the card to its go-live state, and destroyItem cancels
 * that task using the page view as its token.
 */
package app.cysanix

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import app.support.CardTypes
import app.support.DateUtils3
import app.support.ErrorLogger
import app.support.ViewUtils
import co.valmera.app.data.model.videostore.overview.live.CysaNixModel
import co.valmera.app.R
import extensions.dpToPx
import extensions.isNotNullOrEmpty
import extensions.isTrue
import extensions.toVisibility
import java.util.Calendar
import androidx.core.content.ContextCompat

/**
 * userType is compared with CardTypes.UserType values; a null or unmatched userType counts as
 * neither student nor tutor, so it shows neither faculty nor course text, yet it still passes the
 * non-guest check for the timer.
 */
class CysaNixAdapter(private val context:Context,
                          private var upcomingListLiveListener:Listener,
                          private var userType: Int?,
                          private var isEditable: Boolean) : PagerAdapter() {

    /**
     * Read both while binding and inside click handlers; changes made without updateList do not
     * reach the pager, because only updateList calls notifyDataSetChanged.
     */
    var cysaNixList: ArrayList<CysaNixModel> = arrayListOf()
    /**
     * Set by updateList; when true, students get the upcoming layout instead of the trial layout.
     */
    var isOnlyLive = false
    /**
     * Posts on the main looper, and each post uses its page's view as the token, so destroyItem
     * can drop one page's pending go-live task without touching the tasks of other pages.
     */
    private val goLiveHandler = Handler(Looper.getMainLooper())

    interface Listener {
        fun onEditItem(model: CysaNixModel, position: Int)
        fun onItemMenuClick(model: CysaNixModel, position: Int)
        fun onGoLive2(item: CysaNixModel?, position: Int)
    }

    override fun getCount(): Int {
        return cysaNixList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // Marks every page as changed, so notifyDataSetChanged destroys and re-instantiates all
        // pages instead of keeping them, which recomputes visibility and timers from the current
        // time.
        return POSITION_NONE
    }

    override fun isViewFromObject(v: View, `object`: Any): Boolean {
        // The page object returned by instantiateItem is the inflated view itself.
        return v == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val viewGroup: ViewGroup = LayoutInflater.from(context)
            .inflate(R.layout.listitem_upcoming_live_classes_new, container, false) as ViewGroup

        val tvLiveTitle: TextView = viewGroup.findViewById(R.id.tv_upcoming_live_title)
        val llLiveUpcomingLabel: ConstraintLayout =
            viewGroup.findViewById(R.id.ll_upcoming_overview)
        val tvScheduleLabel: TextView = viewGroup.findViewById(R.id.tv_schedule_label)
        val llLiveNowView: LinearLayout = viewGroup.findViewById(R.id.ll_live_now_label)
        val tvLiveNow: TextView = viewGroup.findViewById(R.id.tv_live_now_label)
        val iconPlay: ImageView = viewGroup.findViewById(R.id.iv_live_now_play)
        val ivCysaNix: ImageView = viewGroup.findViewById(R.id.iv_back_image)
        val tvTrialLabel: TextView = viewGroup.findViewById(R.id.tv_trial_label)
        val tvFacultyName: TextView = viewGroup.findViewById(R.id.tv_faculty_name)
        val ivDot: ImageView = viewGroup.findViewById(R.id.iv_dot)
        val tvCourseName: TextView = viewGroup.findViewById(R.id.tv_in_course_label)
        val tvAssignee: TextView = viewGroup.findViewById(R.id.tv_upcoming_assignee)
        val llDateTrial: LinearLayout = viewGroup.findViewById(R.id.ll_date_join_trial)
        val llDateUpcoming: LinearLayout = viewGroup.findViewById(R.id.ll_date_join_upcoming)
        val ivItemOverFlowMenu: ImageView = viewGroup.findViewById(R.id.iv_upcoming_menu)

        val model = cysaNixList[position]

        // These are vars because the trial layout swaps in its own date and go-live views below;
        // all later code writes to whichever pair is chosen here.
        var tvLiveDate: TextView = viewGroup.findViewById(R.id.tv_upcoming_live_date)
        var tvGoLive: TextView = viewGroup.findViewById(R.id.tv_upcoming_go_live)
        // The trial layout is used only for students outside only-live mode; for example, a
        // STUDENT with isOnlyLive = true gets the upcoming layout.
        val isTrial = userType == CardTypes.UserType.STUDENT.value && !isOnlyLive
        if(isTrial) {
            tvLiveDate = viewGroup.findViewById(R.id.tv_trial_live_date)
            tvGoLive = viewGroup.findViewById(R.id.tv_trial_go_live)
            ViewUtils.loadImage(ivCysaNix, model.bgImageModel?.imgUrl, ContextCompat.getDrawable(context, R.drawable.splash_background))

            // The date strip is tinted only when the model supplies a colour; white is the
            // fallback handed to ViewUtils.
            if(isNotNullOrEmpty(model.bgImageModel?.bgColor)) {

                ViewUtils.setBackgroundColor(llDateTrial, model.bgImageModel?.bgColor, ViewUtils.getColor(context, R.color.white))
            }
        }
        llDateTrial.visibility = toVisibility(isTrial)
        ivCysaNix.visibility = toVisibility(isTrial)

        llDateUpcoming.visibility = toVisibility(!isTrial)
        // The menu icon needs an upcomingDotMenu, and it can still be hidden again below for cards
        // that have started.
        ivItemOverFlowMenu.visibility = toVisibility(model.upcomingDotMenu != null)

        ivItemOverFlowMenu.setOnClickListener {
            upcomingListLiveListener.onItemMenuClick(cysaNixList[position], position)
        }
        tvGoLive.setOnClickListener {
            upcomingListLiveListener.onGoLive2(cysaNixList[position], position)
        }
        llLiveUpcomingLabel.setOnClickListener {
            // Clicks act only while the schedule label is visible, which the code below sets only
            // in the non-trial layout for a future start. Tutors get a toast for trial items; in
            // editable mode they also need upcomingDotMenu.canEdit. Otherwise metadata.canEdit is
            // checked and a refusal is silent. Other users see the deeplink paramThree text as a
            // toast if it exists.
            if (tvScheduleLabel.visibility == VISIBLE) {
                if (userType == CardTypes.UserType.TUTOR.value) {
                    if (isTrue(cysaNixList[position].isTrial)) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.trial_class_not_editable_msg),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        if(this.isEditable) {
                            if (model.upcomingDotMenu != null && isTrue(model.upcomingDotMenu?.canEdit)) {
                                upcomingListLiveListener.onEditItem(cysaNixList[position], position)
                            } else {
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.live_class_no_edit_permission),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }else {
                            val metadata = cysaNixList[position].metadata
                            if (metadata != null && isTrue(metadata.canEdit)) {
                                upcomingListLiveListener.onEditItem(cysaNixList[position], position)
                            }
                        }
                    }
                } else {
                    cysaNixList[position].liveCard?.cta?.deeplink?.paramThree?.let { msg ->
                        Toast.makeText(
                            context,
                            msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
        tvLiveTitle.text = model.title
        tvCourseName.text = model.courseText
        tvFacultyName.text = model.liveCard?.text2
        tvFacultyName.visibility = toVisibility(userType == CardTypes.UserType.STUDENT.value)
        tvCourseName.visibility = toVisibility(userType == CardTypes.UserType.TUTOR.value)
        ivDot.visibility = toVisibility(tvFacultyName.visibility == VISIBLE && tvCourseName.visibility == VISIBLE)

        model.liveCard?.cta?.let { cta ->
            tvGoLive.text = cta.text
        }

        model.scheduleTime?.let { startTime ->
            val dateString = String.format(context.getString(R.string.comma_separated_full_date_time),
                DateUtils3.formatTime(startTime.toLong(), DateUtils3.DATE_FORMAT),
                DateUtils3.formatTime(startTime.toLong(), DateUtils3.TIME_FORMAT)
            )
            tvLiveDate.text = dateString
            // Milliseconds until the start, taken from the wall clock; zero or less means the
            // class has started, e.g. a start 5 minutes ago gives -300000, which shows live-now
            // and go-live.
            var diff = startTime.toLong() - Calendar.getInstance().timeInMillis

            if(!isTrial) {
                // The schedule label shows only for a future start and the trial label only for
                // trial items; in the trial layout both keep their inflated visibility.
                tvScheduleLabel.visibility = toVisibility(diff > 0)
                tvTrialLabel.visibility = toVisibility(isTrue(model.isTrial))
            }

            llLiveNowView.visibility = toVisibility(diff <= 0)
            tvGoLive.visibility = toVisibility(diff <= 0)

            // In editable mode a started class hides go-live and the menu when the viewer is not
            // the assignee.
            if(isEditable) {
                if (tvGoLive.visibility == VISIBLE) {
                    if (!isTrue(model.isAssignee)) {
                        tvGoLive.visibility = GONE
                        ivItemOverFlowMenu.visibility = GONE
                    }
                }
            }

            // If go-live survived the assignee check, the assignee text replaces the date and the
            // menu is hidden.
            if(isEditable) {
                if (tvGoLive.visibility == VISIBLE) {
                        tvAssignee.visibility = VISIBLE
                        tvLiveDate.visibility = GONE
                        ivItemOverFlowMenu.visibility = GONE
                }
            }

            // Only the first card gets a timer, and never for guests.
            if(userType != CardTypes.UserType.GUEST.value) {
                if (position == 0) {
                    // A start already past becomes 1 ms, so the task runs almost at once; e.g.
                    // diff = -60000 posts at uptime + 1.
                    diff = if(diff < 0) 1 else diff
                    try{
                        // The timer is set only when the start is under 30 minutes (1,800,000 ms)
                        // away: 10 minutes away posts at uptime + 600000, while 40 minutes away
                        // posts nothing and the card keeps its schedule state until rebuilt. The
                        // wall-clock gap is added to uptimeMillis, which stops during deep sleep.
                        if(diff < (30*60*1000)) {
                            // Switch the first card to its live state once the start time is reached
                            // The go-live button is forced visible, so the editable and assignee
                            // rules from above are applied again. Only go-live, assignee, date and
                            // menu change, not the live-now label.
                            goLiveHandler.postAtTime({
                                tvGoLive.visibility = VISIBLE
                                if(isEditable) {
                                    if (!isTrue(model.isAssignee)) {
                                        tvGoLive.visibility = GONE
                                        ivItemOverFlowMenu.visibility = GONE
                                    }
                                }

                                if(tvGoLive.visibility == VISIBLE && isEditable) {
                                    tvAssignee.visibility = VISIBLE
                                    tvLiveDate.visibility = GONE
                                    ivItemOverFlowMenu.visibility = GONE
                                }
                            }, viewGroup, SystemClock.uptimeMillis() + diff)
                        }
                    }catch (e:Exception) {
                        // A scheduling failure is logged and the card keeps its current state.
                        ErrorLogger.logException(e)
                    }
                }
            }
        }

        // The emblem icon is drawn on the chosen date text, with ic_clock as the fallback at 14
        // dp.
        model.emblem?.let { label ->
            ViewUtils.loadIcon(
                tvLiveDate,
                label.iconUrl,
                ContextCompat.getDrawable(context, R.drawable.ic_clock),
                dpToPx(14, context)
            )
        }

        // Each emblem below styles its view only if the logic above left that view visible, so
        // these blocks must run after it; otherwise the view keeps its inflated text and colours.
        model.emblem1?.let { label ->
            if (llLiveNowView.visibility == VISIBLE) {
                tvLiveNow.text = label.text
                ViewUtils.setTextColor(
                    tvLiveNow,
                    label.color,
                    ViewUtils.getColor(context, R.color.white)
                )
                applyBgColor(label.bgColor, llLiveNowView)
            }
        }
        model.emblem2?.let { label ->
            if (tvScheduleLabel.visibility == VISIBLE) {
                tvScheduleLabel.text = label.text
                ViewUtils.setTextColor(
                    tvScheduleLabel,
                    label.color,
                    ViewUtils.getColor(context, R.color.gray_deep_dark)
                )
                applyBgColor(label.bgColor, tvScheduleLabel)
            }
        }
        model.emblem3?.let { label ->
            if (tvTrialLabel.visibility == VISIBLE) {
                tvTrialLabel.text = label.text
                ViewUtils.setTextColor(
                    tvTrialLabel,
                    label.color,
                    ViewUtils.getColor(context, R.color.white)
                )
                applyBgColor(label.bgColor, tvTrialLabel)
            }
        }
        // In editable mode emblem4 shows the assignee text whatever the go-live state, so it can
        // appear next to the date on upcoming cards.
        model.emblem4?.let { label ->
            if(isEditable) {
                tvAssignee.visibility = VISIBLE
                tvAssignee.text = label.text
                ViewUtils.setTextColor(
                    tvAssignee,
                    label.color,
                    ViewUtils.getColor(context, R.color.black)
                )
                ViewUtils.loadIcon(
                    tvAssignee,
                    label.iconUrl,
                    ContextCompat.getDrawable(context, R.drawable.ic_user_vector),
                    dpToPx(14, context)
                )
            }
        }
        // The pager expects the page to be added to the container here; the same view is returned
        // as the page key.
        container.addView(viewGroup)
        return viewGroup
    }

    /**
     * Tints the existing background instead of replacing it, so the view keeps its drawable's
     * shape; Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
     * as "#12".
     */
    fun applyBgColor(code: String?, view: View) {
        if(isNotNullOrEmpty(code))
            ViewUtils.setBackgroundTint(view.background,  Color.parseColor(code))
    }

    override fun destroyItem(container: ViewGroup, position: Int, viewGroup: Any) {
        // The token is the same viewGroup passed to postAtTime, so only this page's pending
        // go-live task is cancelled before its view is removed.
        goLiveHandler.removeCallbacksAndMessages(viewGroup)
        container.removeView(viewGroup as View)
    }

    /**
     * With clear = false the list is appended, e.g. 5 items plus 3 gives 8 pages; with clear =
     * true it is replaced. isOnlyLive is set before notifyDataSetChanged, so the rebuilt pages use
     * the new value.
     */
    fun updateList(clear: Boolean, onlyLive: Boolean, list: ArrayList<CysaNixModel>) {
        this.isOnlyLive = onlyLive
        if(clear)
            cysaNixList.clear()
        cysaNixList.addAll(list)
        notifyDataSetChanged()
    }
}
