/*
 * Lists tests in a RecyclerView with a header row at position 0, a chart row at position 1 and one
 * test row per position after that. Because each position is its own view type, onCreateViewHolder
 * picks the layout from the position alone. setFilterEnabled redraws only the header, whose dot
 * follows the flag.
 */
package co.valmera.app.ui.common.userprofile.performancefragment.childfragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import performance.PerformanceChartViewHolder

class PerformanceAdapter(
    private val context: Context?,
    val tests: ArrayList<StudentBatchTest>,
    val showCourse: Boolean,
    val headerClickListener: (Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var headerListener: Listener? = null
    private var isLoading: Boolean = false
    private var testClickListener : OnTestClickListener? = null

    /**
     * With no tests only the header row exists; otherwise n tests give n + 2 rows, e.g. 3 tests
     * give the header, the chart and tests at positions 2 to 4.
     */
    override fun getItemCount(): Int {
        if (tests.size == 0)
            return tests.size + 1
        else
            return tests.size + 2
    }


    /**
     * Empties the list object the caller passed in, so the caller sees it emptied too.
     */
    fun clear() {
        tests.clear()
        notifyDataSetChanged()
    }

    /**
     * Only test rows created after this call get the listener, since onCreateViewHolder hands it
     * over at creation.
     */
    fun setTestClickListener(listener: OnTestClickListener) {
        testClickListener = listener
    }

    fun setFilterEnabled(loading: Boolean) {
        isLoading = loading
        notifyItemChanged(0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            0 -> {
                if (holder is PerformanceItemViewHolder) {
                    // The header is left unbound while context is null.
                    context?.run {
                        holder.bindHeader(
                            getString(R.string.tests_size, tests.size),
                            headerClickListener,
                            isLoading
                        )
                    }
                }
            }

            1 -> {
                if (holder is PerformanceChartViewHolder && tests.size > 0)
                    holder.bind(tests)
            }

            else -> {
                if (holder is PerformanceItemViewHolder && tests.size > 0) {
                    // Position p shows tests[p - 2], skipping the header and chart rows.
                    holder.bindTest(tests[position - 2], context)
                    trackEvent(holder.itemView.context, "ProfilePerformanceItemClicked")


                }
            }
        }

    }

    /**
     * Every row has its own type, so a holder is only recycled into the same position it was
     * created for.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun trackEvent(context: Context?, event: String?) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_header_perfomance_profile, parent, false)
                PerformanceItemViewHolder(view, viewType, showCourse, null)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_graph_layout, parent, false)
                PerformanceChartViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_profile_perfomance, parent, false)
                PerformanceItemViewHolder(view, viewType, showCourse, testClickListener)
            }
        }
    }

    companion object

    interface Listener {}

    fun setOnItemClickListener(listener: Listener) {
        headerListener = listener
    }
    interface OnTestClickListener{
        fun onTestClick(test:StudentBatchTest)
    }
}
