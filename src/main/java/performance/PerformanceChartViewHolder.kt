/*
 * Binds at most the first ten tests of a list into a line chart held by a RecyclerView row and
 * reverses their order before plotting. It clears the chart when the list is empty.
 */
package performance

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import chart.PerformanceChartHelper
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.R
import com.github.mikephil.charting.charts.LineChart

class PerformanceChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var lineChart: LineChart = itemView.findViewById(R.id.lcPerformance)
    private var chartHelper: PerformanceChartHelper? = null
    private val tests = arrayListOf<StudentBatchTest>()
    fun bind(data: ArrayList<StudentBatchTest>) {
        // The chart helper is created on the first bind and reused when this holder is bound
        // again.
        chartHelper ?: PerformanceChartHelper(itemView.context, lineChart).also { chartHelper = it }

        tests.clear()
        // For a list of 15 tests, indices 0 to 9 are copied and then reversed, so data[9] is
        // plotted first and data[0] last.
        if (data.size > 10) {
            for (i in 0..9) tests.add(data[i])
        } else {
            for (i in data.indices) tests.add(data[i])
        }

        if (tests.size > 0) {
            tests.reverse()
            chartHelper?.setChartData(tests)

        } else {
            chartHelper?.clearChart()

        }
    }
}
