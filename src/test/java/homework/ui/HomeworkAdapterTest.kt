/*
 * Checks, under Robolectric, that the homework adapter puts a count row over each category's
 * homework rows, formats the submission date, sets each row's divider, and passes a tapped row's
 * item to the click listener. Three items go in through setHomeworks. A real RecyclerView is then
 * measured and laid out, so the rows exist as child views before the test reads them.
 */
package homework.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import co.valmera.app.R
import co.valmera.app.data.model.homework.HomeworkDateItem
import co.valmera.app.ui.tutor.batchdetails.homework.HomeworkAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The homework rows under their category counts, in the homework adapter. */
@RunWith(RobolectricTestRunner::class)
class HomeworkAdapterTest {

    private fun homework(topic: String, category: String) = HomeworkDateItem().apply {
        this.topic = topic; categoryType = category; tutorName = "Vikram Sen"; status = "pending"
        submissionDate = "2024-03-02T10:00:00.000Z"
    }

    @Test
    fun showsCountsAndRowsAndATapReportsTheHomework() {
        val clicked = ArrayList<HomeworkDateItem>()
        val adapter = HomeworkAdapter(object : HomeworkAdapter.HomeworkClickedListener {
            override fun onHomeworkClicked(homework: HomeworkDateItem) { clicked.add(homework) }
        }, showStatus = false, showCount = false)
        val list = RecyclerView(ApplicationProvider.getApplicationContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        val items = listOf(homework("Vectors", "Ongoing"), homework("Kinematics", "Ongoing"), homework("Units", "Completed"))
        adapter.setHomeworks(items)
        // Measuring and laying out the list is what makes the RecyclerView create and bind its
        // child rows. At 4000 px tall, all five rows are bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)

        // A row that has tv_category_count is read as a count header. Any other row is read
        // through tv_topic.
        val texts = (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            (row.findViewById<TextView>(R.id.tv_category_count) ?: row.findViewById(R.id.tv_topic)).text.toString()
        }
        // Two "Ongoing" items and one "Completed" item give the counts 2 and 1, with the header
        // rows at positions 0 and 3.
        assertEquals(listOf("Ongoing (2)", "Vectors", "Kinematics", "Completed (1)", "Units"), texts)
        assertEquals("02 Mar 2024", list.getChildAt(1).findViewById<TextView>(R.id.tv_submission_date).text.toString())
        // Rows 1 and 2 keep their divider, while row 4, the last row in the list, has it gone.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(1, 2, 4).map { list.getChildAt(it).findViewById<View>(R.id.divider).visibility })
        // Child 2 is the "Kinematics" row, so items[1] is the item the listener should receive.
        list.getChildAt(2).performClick()
        assertEquals(listOf(items[1]), clicked)
    }
}
