/*
 * Turns a list of tests into one line data set labeled with the score_percentage string, replacing
 * the chart's data on each call. The x value of each point is the test's index in the list.
 */
package chart

import android.content.Context
import co.valmera.app.R
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

/** Plots tests' scores as percentages, one point per test in the given order. */
class PerformanceChartHelper(private val context: Context, private val chart: LineChart) {

    fun setChartData(tests: List<StudentBatchTest>) {
        val points = tests.mapIndexed { i, test ->
            val max = test.maxMarks ?: 0f
            // Missing marks count as 0, and a max of 0 plots 0 instead of dividing by zero. For
            // example, 18 of 24 plots 75.
            Entry(i.toFloat(), if (max > 0f) (test.scoredMarks ?: 0f) / max * 100f else 0f)
        }
        chart.data = LineData(LineDataSet(points, context.getString(R.string.score_percentage)))
    }

    fun clearChart() = chart.clear()
}
