/*
 * Lists courses from CourseListViewModel in a multiple-choice ListView and returns the ticked
 * ones. The view model delivers pages as pairs whose first value marks a first page. Each course
 * is appended to both courses and the adapter's titles, so a row's position is also its index in
 * courses; Done relies on this to map checked rows back to courses. Reaching the end of the list
 * loads the next page while the view model reports more and no load is running. Ticks come from
 * each course's isSelected, and every load is passed the incoming ids.
 */
package co.valmera.app.ui.common.renleRel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.AbsListView
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModelProvider
import app.injection.ResultState
import app.valtevex.CourseListViewModel
import co.valmera.app.data.model.renleRel.courseList.CourseListModel
import co.valmera.app.databinding.ActivitySelectMultiItemBinding
import co.valmera.app.ui.base.BaseActivity

/**
 * Picks the courses of a live class among the institute's courses, page by page as the list
 * scrolls, those of [PARAM_COURSE_IDS] ticked; Done returns the ticked ones' ids and titles.
 */
class CoursePickerActivity : BaseActivity() {

    lateinit var binding: ActivitySelectMultiItemBinding
    /**
     * Kept in the same order as the adapter's titles: index i here is row i of the list.
     */
    private val courses = ArrayList<CourseListModel.LiveCourse>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivitySelectMultiItemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        val selected = intent.getIntegerArrayListExtra(PARAM_COURSE_IDS) ?: arrayListOf()
        val viewModel = ViewModelProvider(this, viewModelFactory)[CourseListViewModel::class.java]
        val titles = ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice)
        binding.lvItems.adapter = titles
        viewModel.courses.observe(this) { result ->
            if (result.status != ResultState.SUCCESS) return@observe
            // The first value tells a first page, which replaces the list.
            if (result.data!!.first) {
                courses.clear()
                titles.clear()
                // Ticks are kept by position, so without clearChoices the old rows' ticks would
                // stay on the new rows at the same positions.
                binding.lvItems.clearChoices()
            }
            result.data.second.liveCourseListModel?.forEach { course ->
                courses.add(course)
                titles.add(course.title)
                // The tick is set right after adding the course, so courses.size - 1 is its row.
                // For example, the third course added gets row 2.
                binding.lvItems.setItemChecked(courses.size - 1, course.isSelected == 1)
            }
        }
        binding.lvItems.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Fires once the last row is visible. hasMore and loading stop repeat requests
                // while a page is in flight or after the last page. totalItemCount > 0 keeps the
                // empty list from asking for a page before the first one arrives.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && viewModel.hasMore && !viewModel.loading)
                    // false asks for a following page rather than a first page.
                    viewModel.loadCourses(false, selected, SORT_BY_TITLE)
            }
        })
        binding.btnDone.setOnClickListener {
            // isItemChecked reads each row's tick. Courses with a null id are then left out of the
            // ids but kept in the titles.
            val checked = courses.filterIndexed { i, _ -> binding.lvItems.isItemChecked(i) }
            setResult(RESULT_OK, Intent().putIntegerArrayListExtra(PARAM_COURSE_IDS, ArrayList(checked.mapNotNull { it.id }))
                .putStringArrayListExtra(PARAM_COURSE_TITLES, ArrayList(checked.map { it.title })))
            finish()
        }
        // true requests a first page, which replaces any list shown so far when it arrives.
        viewModel.loadCourses(true, selected, SORT_BY_TITLE)
    }

    companion object {
        const val PARAM_COURSE_IDS = "PARAM_COURSE_IDS"
        const val PARAM_COURSE_TITLES = "PARAM_COURSE_TITLES"
        private const val SORT_BY_TITLE = 1

        fun newIntent(context: Context, courseIds: ArrayList<Int>) = Intent(context, CoursePickerActivity::class.java).putIntegerArrayListExtra(PARAM_COURSE_IDS, courseIds)
    }
}
