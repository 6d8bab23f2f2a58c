/*
 * Binds one row of the performance list, as either the header or a single test, depending on which
 * method the adapter calls. bindHeader sets the test count text, shows a dot when the flag is set,
 * and passes filter clicks on with the row's position. bindTest fills the name, author, type
 * badge, batch or course name, a timing line chosen by test type, and the score as scored over
 * maximum marks. courseMode shows the course name and hides the timings and bullet instead of
 * showing batch details.
 */
package co.valmera.app.ui.common.userprofile.performancefragment.childfragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import java.util.Locale
import testlist.formatDateRange
import testlist.formatDateRangeAlt
import app.support.ViewUtils

class PerformanceItemViewHolder(
    root: View,
    private val viewType: Int,
    private val courseMode: Boolean,
    private val clickListener: PerformanceAdapter.OnTestClickListener?
) :
    RecyclerView.ViewHolder(root) {

    val itemRoot = root

    fun bindHeader(title: String, onFilterClick: (Int) -> Unit, showDot: Boolean) {
        val filterLayout: RelativeLayout = itemView.findViewById(R.id.ll_filter)
        val testsCount: AppCompatTextView = itemView.findViewById(R.id.testsCount)
        val dot: ImageView = itemView.findViewById(R.id.iv_dot)
        testsCount.text = title
        if (showDot) dot.visibility = View.VISIBLE
        else dot.visibility = View.GONE
        // adapterPosition is read at click time, so it gives the row's current place, or
        // RecyclerView.NO_POSITION if the row is no longer bound.
        filterLayout.setOnClickListener {
            onFilterClick.invoke(
                adapterPosition
            )
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindTest(test: StudentBatchTest, context: Context?) {
        // Reset on each bind so a recycled row reports the test it now shows; without a listener a
        // click does nothing.
        itemView.setOnClickListener {
            clickListener?.onTestClick(test)
        }
        val name: AppCompatTextView = itemView.findViewById(R.id.name)
        val createdByName: AppCompatTextView = itemView.findViewById(R.id.createdByName)
        val bullet:View = itemView.findViewById(R.id.bullet)
        val testTypeOnline: AppCompatTextView = itemView.findViewById(R.id.testTypeOnline)
        val testTypeOffline: AppCompatTextView = itemView.findViewById(R.id.testTypeOffline)
        val testTypePractice: AppCompatTextView = itemView.findViewById(R.id.testTypePractice)
        val testTypeSubjective: AppCompatTextView =
            itemView.findViewById(R.id.testTypeSubjective)
        val marks: AppCompatTextView = itemView.findViewById(R.id.marks)
        val batchName: AppCompatTextView = itemView.findViewById(R.id.batchName)
        val llTimings: LinearLayout = itemView.findViewById(R.id.ll_timings)
        val tvTimings: AppCompatTextView = itemView.findViewById(R.id.tv_timings)

        name.text = test.testName
        // The text is cleared when tutorName is empty so a recycled row does not keep the previous
        // author.
        if (ViewUtils.isNotEmpty(test.tutorName)) createdByName.text =
            context?.getString(R.string.by) + test.tutorName
        else createdByName.text = ""

        // Each badge is visible only when testType equals its value, so an unmatched type shows no
        // badge.
        testTypeOnline.visibility = ViewUtils.visibleIf(test.testType == CardTypes.TestType.Online.value)
        testTypeOffline.visibility = ViewUtils.visibleIf(test.testType == CardTypes.TestType.Offline.value)
        testTypePractice.visibility = ViewUtils.visibleIf(test.testType == CardTypes.TestType.Practice.value)
        testTypeSubjective.visibility =
            ViewUtils.visibleIf(test.testType == CardTypes.TestType.Subjective.value)
        llTimings.visibility = ViewUtils.visibleIf(!courseMode)

        // Courses and batches share the batchName view; clearing it in every branch keeps a
        // recycled row from showing stale text.
        if(courseMode) {
            if(ViewUtils.isNotEmpty(test.courseName)){
                batchName.text = test.courseName
            }else{
                batchName.text = ""
            }
            bullet.visibility = View.GONE
        }
        else {
            if(ViewUtils.isNotEmpty(test.batchName)) {
                bullet.visibility = View.VISIBLE
                batchName.text = test.batchName
            }else{
                bullet.visibility = View.GONE
                batchName.text = ""
            }

            // Online tests of the two CMS kinds show a start - end range; other online tests show
            // when they end; practice and every other type show when they start.
            if (test.testType == CardTypes.TestType.Online.value) {
                if (test.onlineTestType == CardTypes.OnlineTestType.CLP_CMS.value
                    || test.onlineTestType == CardTypes.OnlineTestType.TB_CMS.value
                ) {
                    tvTimings.text =
                        String.format(
                            Locale.getDefault(), "%s - %s",
                            test.startTime.formatDateRangeAlt(tvTimings.context),
                            test.endTime.formatDateRangeAlt(tvTimings.context)
                        )
                } else tvTimings.text =
                    String.format(
                        Locale.getDefault(), "%s %s", context?.getString(R.string.ends_at),
                        test.endTime.formatDateRange(tvTimings.context)
                    )
            } else if (test.testType == CardTypes.TestType.Practice.value) {
                tvTimings.text =
                    String.format(
                        Locale.getDefault(), "%s %s", context?.getString(R.string.starts_at),
                        test.startTime.formatDateRange(tvTimings.context)
                    )
            } else
                tvTimings.text =
                    String.format(
                        Locale.getDefault(), "%s %s", context?.getString(R.string.starts_at),
                        test.startTime.formatDateRange(tvTimings.context)
                    )
        }


        marks.setTextColor(Color.BLACK)
        // A missing score is written back to the test as 0; e.g. scoredMarks 7.5 with maxMarks 10
        // formats as <b>7.50</b>/10.00, with the decimal separator of the default locale.
        if (test.scoredMarks == null) test.scoredMarks = 0f
        val text = String.format(
            Locale.getDefault(), "<b>%.2f</b>/%.2f",
            test.scoredMarks,
            test.maxMarks
        )
        // Html.fromHtml turns the <b> tag into styling, so only the scored part appears bold.
        marks.text = Html.fromHtml(text)

    }

}
