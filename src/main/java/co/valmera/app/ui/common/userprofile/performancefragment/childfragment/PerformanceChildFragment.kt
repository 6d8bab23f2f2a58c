/*
 * Shows a user's performance list for one profile sub-tab and runs a bottom-sheet filter over
 * batches, courses, a date range and test types. onViewReady asks the presenter for the unfiltered
 * list, turns the sub-tab's filter keys into filterKeys, builds the sheet and fetches only the
 * filter sources those keys name; results come back through showPerformance, showBatches,
 * showBatchFilter and showCourses. Filter state has two layers: the adapters, checkboxes, radio
 * group and pendingTestTypes hold unapplied edits inside the sheet, while the selected* sets and
 * selectedDateRangeId hold what was last applied. Apply copies edits into the applied layer and
 * requests filtered data; dismiss and show restore the sheet from it. pendingFetch marks that the
 * unfiltered list is the one on screen.
 */
package co.valmera.app.ui.common.userprofile.performancefragment.childfragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabFilter
import co.valmera.app.data.model.studentprofile.SubTabs
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.common.userprofile.base.BaseProfileTabFragment
import co.valmera.app.ui.common.utils.dialogs.DatePickerDialogFragment
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import app.support.CardTypes
import app.support.DateUtils2
import app.support.DateUtils3
import app.support.ErrorLogger
import serialization.StateListSerializer
import co.valmera.app.databinding.PerformanceChildBinding
import performance.PerformancePresenter
import performance.PerformanceView
import utils.isNotNullAndNotEmpty
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import javax.inject.Inject

/**
 * Implements PerformanceView so the presenter, attached in injectDependencies, can push data,
 * empty states and refresh changes back into this fragment.
 */
class PerformanceChildFragment : BaseProfileTabFragment() , PerformanceView{

    /**
     * Injected and attached inside onCreateView, so it is usable from onViewReady onward.
     */
    @Inject
    lateinit var presenter: PerformancePresenter<PerformanceView>
    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: PerformanceChildBinding
    private var initialized = true
    /**
     * Rebuilt on every showPerformance; while null, setFilterEnabled calls do nothing.
     */
    private var performanceAdapter: PerformanceAdapter? = null

    // Filter components
    private lateinit var filterBottomSheet: BottomSheetDialog
    /**
     * Inflated once in createFilterSheet; every sheet view lookup goes through it, so all sheet
     * fields stay null until that runs.
     */
    private var bottomSheetView: View? = null
    /**
     * Holds the in-sheet batch selection; its selectedIds are copied into selectedBatchIds only on
     * Apply.
     */
    private var batchAdapter: SelectionAdapter? = null
    /**
     * Holds the in-sheet course selection; its selectedIds are copied into selectedCourseIds only
     * on Apply.
     */
    private var courseAdapter: SelectionAdapter? = null

    /**
     * The label text is the toggle state: the view-more handlers compare it against the view_more
     * string to decide which way to flip.
     */
    private var batchesViewMoreText: TextView? = null
    private var coursesViewMoreText: TextView? = null
    private var batchesRecyclerView: RecyclerView? = null
    private var coursesRecyclerView: RecyclerView? = null
    private var batchesCountText: TextView? = null
    private var coursesCountText: TextView? = null

    /**
     * Mirrors whether every batch is selected; written both by the adapter's onAllSelectionChanged
     * callback and by the select-all click.
     */
    private var allSelected = false
    private var allCoursesSelected = false
    /**
     * Radio id of the applied date range. updateFilterVisibility counts it as a filter only when
     * above 0, so both 0 and the -1 of an unchecked group mean no date filter. A custom range
     * stores the custom radio's view id.
     */
    private var selectedDateRangeId = 0
    /**
     * Set by setupBatchesSection and setupCoursesSection and invoked from the sheet's single show
     * listener; while null, opening the sheet restores nothing for that section.
     */
    private var onShowBatches: ((DialogInterface) -> Unit)? = null
    private var onShowCourses: ((DialogInterface) -> Unit)? = null
    /**
     * Set by Clear All and reset each time the sheet is shown, so a Clear All only wipes applied
     * state when Apply follows in the same opening.
     */
    private var filterReset =false

    // Date filter components
    private var dateRadioGroup: RadioGroup? = null
    /**
     * Preset options set startCalendar relative to the current time; the custom pickers write
     * year, month and day into both calendars.
     */
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    /**
     * Formatted with DateUtils3.DATE_FORMAT. Preset ranges set only startDate and leave endDate
     * null; a custom range sets both.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    private var dateFormat: SimpleDateFormat? = null

    // UI components
    private var clearAllButton: Button? = null
    private var applyButton: Button? = null
    private var closeIcon: ImageView? = null
    private var headingText: TextView? = null
    private var testTypeLayout: LinearLayout? = null
    private var dateLayout: LinearLayout? = null


    // Checkboxes for test types
    private var onlineTestCheckBox: CheckBox? = null
    private var offlineTestCheckBox: CheckBox? = null
    private var practiceTestCheckBox: CheckBox? = null
    private var subjectiveTestCheckBox: CheckBox? = null

    // Filter state
    private val selectedBatchIds = HashSet<Int>()
    /**
     * Applied course ids sent with every filtered request.
     */
    private val selectedCourseIds = HashSet<Int>()
    /**
     * Applied test-type codes, using the same codes the checkboxes map to (online 1, offline 2,
     * practice 3, plus CardTypes.TestType.Subjective.value).
     */
    private val selectedTestTypes = HashSet<Int>()
    /**
     * Test types ticked in the open sheet; copied into selectedTestTypes on Apply and cleared on
     * dismiss.
     */
    private val pendingTestTypes = HashSet<Int>()
    /**
     * True from loadPerformanceData or onRefresh until fetchFilteredPerformance. While true,
     * showPerformance skips the filter-indicator update and opening the sheet clears its
     * selections.
     */
    private var pendingFetch = false
    private val tempBatchIds = HashSet<Int>()


    /**
     * Keys "Date", "Test", "Batches" and "Course"; only presence is checked, the stored value is
     * always 1.
     */
    private var filterKeys: HashMap<String, Int>? = null

    private val appliedBatchIds = HashSet<Int>()

    private val test_type = 3
    /**
     * Passed as the second argument of loadBatchesPerformance.
     */
    private val course_type = 2

    /**
     * The order matters: filterKeys and the adapters must exist before applyFilterKeys and
     * setupFilterOptions run, and setupFilterOptions reads filterKeys to decide which sections to
     * fetch and set up.
     */
    override fun onViewReady(backgroundView: View) {
        binding.swipeRefresh.setOnRefreshListener { onRefresh() }
        // Must be created before applyFilterKeys; its puts use a safe call and would be skipped
        // silently on null.
        filterKeys = HashMap()
        batchAdapter = SelectionAdapter()
        courseAdapter = SelectionAdapter()
        startCalendar = Calendar.getInstance()
        endCalendar = Calendar.getInstance()
        dateFormat = SimpleDateFormat(DateUtils3.DATE_FORMAT, Locale.getDefault())


        loadPerformanceData()

        // 1. Register the filter keys of the sub tab
        subTab?.filters?.let { applyFilterKeys(it) }

        // 2. No filter list on the sub tab
        if (subTab?.filters == null) {
            setFilterEnabled(false)
        }

        // 3. Finally initialize filter UI
        setupFilterOptions()

    }

    /**
     * Forwards the filter-active flag to the list adapter; with no adapter yet the call has no
     * effect.
     */
    private fun setFilterEnabled(enable: Boolean) {
        performanceAdapter?.setFilterEnabled(enable)
    }

    /**
     * pendingFetch is raised before the request so the response does not recompute the filter
     * indicator from applied sets.
     */
    private fun loadPerformanceData() {
        pendingFetch = true
        // Ids are passed as they are, including null when metaData, tab or subTab is missing.
        presenter.loadPerformanceTabs(metaData?.userId, tab?.tabCategory, subTab?.id)
    }

    /**
     * The sheet is built first because every section looks up its views in bottomSheetView.
     * Courses and batches are fetched asynchronously and their sections are set up in the
     * presenter callbacks; the date and test-type sections are set up right away.
     */
    private fun setupFilterOptions() {
        createFilterSheet()

        filterKeys?.let {
            if (it.containsKey("Course"))
                fetchCourses()
        }

        filterKeys?.let {
            if(it.containsKey("Date"))
            setupDateOptions()
        }

        filterKeys?.let {
            if (it.containsKey("Batches"))
                fetchBatches()
        }

        filterKeys?.let {
            if (it.containsKey("Test"))
                setupTestTypeListeners()
        }
    }

    /**
     * Change listeners fire on programmatic changes too, so resetFilterSelections and
     * restoreTestTypeChecks also edit pendingTestTypes. A setChecked that keeps the same state
     * fires nothing. Apply rebuilds the set from checkbox states in collectTestTypes, so this set
     * only matters until then.
     */
    private fun setupCheckListeners() {
        onlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                pendingTestTypes.add(1)
            } else {
                pendingTestTypes.remove(1)
            }
        }

        offlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                pendingTestTypes.add(2)
            } else {
                pendingTestTypes.remove(2)
            }
        }

        practiceTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                pendingTestTypes.add(3)
            } else {
                pendingTestTypes.remove(3)
            }
        }

        subjectiveTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                pendingTestTypes.add(CardTypes.TestType.Subjective.value)
            } else {
                pendingTestTypes.remove(CardTypes.TestType.Subjective.value)
            }
        }
    }


    // Callback methods for filter data
    override fun showBatchFilter(itemlist: List<MyBottomSheetDTO>) {
        // Items are prepared by the presenter from the batches passed to prepareBatchFilter in
        // showBatches.
        batchAdapter?.setItems(itemlist)
        if (filterKeys?.containsKey("Batches") == true)
            setupBatchesSection()
    }

    /**
     * The view-more label appears only for more than 5 courses; for example, 6 courses show it and
     * 5 hide it. Each course becomes an item carrying its name and id; a null name throws at the
     * !!.
     */
    override fun showCourses(coursesData: ArrayList<CourseModel>) {
        // Hide "View More" button if courses count is 5 or less
        coursesViewMoreText?.visibility = if (coursesData.size > 5) View.VISIBLE else View.GONE
        coursesViewMoreText?.text = getString(R.string.view_more)

        courseAdapter?.setItems(coursesData.map {
            MyBottomSheetDTO(
                it.name!!,
                null,
                it.id
            )
        })
        setupCoursesSection()
    }

    /**
     * Builds a new adapter for every response. Its click callback opens the filter sheet; the
     * third argument is true only when the sub-tab id is 2.
     */
    override fun showPerformance(performanceResponseModel: PerformanceResponseModel) {
        showRecycler()

        performanceAdapter = PerformanceAdapter(context, performanceResponseModel.data.performanceData,
            subTab?.id == 2) { clickedId ->
            showFilterSheet(clickedId)
        }

            // Registers an empty listener object.
            performanceAdapter?.setOnItemClickListener(object :
                PerformanceAdapter.Listener {

            })

            // Only online, subjective and practice tests with a non-empty solution URL open
            // CMSWebviewActivity; offline tests and any other type do nothing on click.
            performanceAdapter?.setTestClickListener(object :
                PerformanceAdapter.OnTestClickListener {
                override fun onTestClick(test: StudentBatchTest) {
                    if (test != null && test.testType != CardTypes.TestType.Offline.value) {
                        if (test.testType == CardTypes.TestType.Online.value || test.testType == CardTypes.TestType.Subjective.value || test.testType == CardTypes.TestType.Practice.value) {
                            if (test.solutionUrl.isNotNullAndNotEmpty()) {
                                val intent = Intent(requireContext(), CMSWebviewActivity::class.java)
                                intent.putExtra("PARAM_CMS_URL", test.solutionUrl)
                                startActivity(intent)
                            }
                        }
                    }
                }
            })


        binding.recycler.layoutManager=LinearLayoutManager(requireContext())
        binding.recycler.adapter=performanceAdapter

        // After an unfiltered load the fresh adapter gets no filter flag here; after a filtered
        // fetch the flag is recomputed from the applied sets.
        if(!pendingFetch)
            updateFilterVisibility()

        // An empty list clears the adapter and switches to the empty state, which itself chooses
        // between the filtered and unfiltered messages.
        if (!(performanceResponseModel.data.performanceData.size > 0)) {
            performanceAdapter?.clear()
            showEmptyState()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showEmptyState() {
        // The updateFilterVisibility call below also refreshes the adapter's filter flag. When no
        // filter is applied, the title depends on the viewer's role: tutor, then parent, then
        // everyone else.
        binding.emptyState.root.visibility = View.VISIBLE
        binding.recycler.visibility=View.VISIBLE
        if (!updateFilterVisibility()) {

            binding.emptyState.image.setImageDrawable(
                ErrorLogger.getDrawable(
                    R.drawable.empty_performance_tab,
                    context
                )
            )



            if (presenter.isTutor()) {
                var name = metaData?.name
                // If metaData or its name is null, the string template inserts the text "null".
                binding.emptyState.title.text = "$name${getString(R.string.has_not_attempted_any_test_yet)}"
            } else if (presenter.isParent()) {
                binding.emptyState.title.text = getString(R.string.your_ward_hasnt_attempted_any_test)
            } else {
                binding.emptyState.title.text = getString(R.string.student_title_performance_empty_state)
            }


            binding.emptyState.subtitle.text = getString(R.string.student_subtitle_performance_empty_state)
        }else{
            // Any applied filter switches to the filtered-empty image and title and blanks the
            // subtitle.
            this.binding.emptyState.title.text =getString(R.string.your_filters_returned_no_results_pull_down_refresh)
            this.binding.emptyState.subtitle.text =""
            binding.emptyState.image.setImageDrawable(
                ErrorLogger.getDrawable(
                    R.drawable.filtered_empty_state,
                    context
                )
            )
        }


    }

    /**
     * Turns the refresh indicator on if it is off; it is never turned off here.
     */
    override fun onSuccess() {
        if(!binding.swipeRefresh.isRefreshing)
            binding.swipeRefresh.isRefreshing = true
    }

    /**
     * Only a network error turns the refresh indicator off.
     */
    override fun onNetworkError() {
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = false
        }
    }

    private fun showRecycler() {
        binding?.emptyState?.root?.visibility = View.GONE
        binding?.recycler?.visibility = View.VISIBLE
    }


    /**
     * Clears the in-sheet selections and the filter flag, then reloads unfiltered data. The
     * applied selected* sets are left unchanged, so a later updateFilterVisibility still counts
     * them.
     */
    private fun onRefresh() {
        pendingFetch = true
        resetFilterSelections()
        setFilterEnabled(false)
        loadPerformanceData()

    }



    companion object {
        /**
         * Stores metaData and subTab as parcelables and tab as a JSON string under the
         * BaseProfileTabFragment keys.
         */
        fun newInstance(metaData: MetaData?, tab: Tab, subTab: SubTabs): PerformanceChildFragment {
            val bundle = Bundle().apply {
                putParcelable(BaseProfileTabFragment.metaDataKey, metaData)
                putString(BaseProfileTabFragment.tabKey, StateListSerializer().toJson(tab, Tab::class.java))
                putParcelable(BaseProfileTabFragment.subTabKey, subTab)
            }
            return PerformanceChildFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PerformanceChildBinding.inflate(inflater, container, false)
        // Injection runs after inflation and before the view is returned, so the presenter is
        // attached before onViewReady uses it.
        injectDependencies()
        return binding.root
    }




    /**
     * The component must inject before attachView, because presenter is lateinit until then.
     */
    private fun injectDependencies() {
        activityComponent.inject(this)
        presenter.attachView(this)
    }

    private fun checkAllCourses() {
        courseAdapter?.selectAll()
    }


    private fun uncheckAllCourses() {
        courseAdapter?.deselectAll()
    }

    private fun checkAllBatches() {
        batchAdapter?.selectAll()
    }


    private fun uncheckAllBatches() {
        batchAdapter?.deselectAll()
    }

    // Filter methods
    private fun setupDateOptions() {
        // The radio listener only records start and end values; no data is fetched until Apply.
        // Because check() and clearCheck() also fire it, each restore recomputes preset start
        // dates from the current time.
        dateLayout?.visibility = View.VISIBLE

        dateRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_btn_one -> {
                    startCalendar?.timeInMillis = System.currentTimeMillis()
                    // For example, the 7-day option gives a startDate of now minus 7 days,
                    // formatted, with endDate null; the others subtract 14, 30 or 90 days.
                    startCalendar?.add(Calendar.DAY_OF_YEAR, -7)
                    endCalendar?.timeInMillis = System.currentTimeMillis()
                    startDate = dateFormat?.format(startCalendar?.time)
                    endDate = null
                }
                R.id.radio_btn_two -> {
                    startCalendar?.timeInMillis = System.currentTimeMillis()
                    startCalendar?.add(Calendar.DAY_OF_YEAR, -14)
                    endCalendar?.timeInMillis = System.currentTimeMillis()
                    startDate = dateFormat?.format(startCalendar?.time)
                    endDate = null
                }
                R.id.radio_btn_1_month -> {
                    startCalendar?.timeInMillis = System.currentTimeMillis()
                    startCalendar?.add(Calendar.DAY_OF_YEAR, -30)
                    endCalendar?.timeInMillis = System.currentTimeMillis()
                    startDate = dateFormat?.format(startCalendar?.time)
                    endDate = null
                }
                R.id.radio_btn_3_months -> {
                    startCalendar?.timeInMillis = System.currentTimeMillis()
                    startCalendar?.add(Calendar.DAY_OF_YEAR, -90)
                    endCalendar?.timeInMillis = System.currentTimeMillis()
                    startDate = dateFormat?.format(startCalendar?.time)
                    endDate = null
                }
                // Clears both dates. clearCheck passes -1, which matches no branch, so the
                // previous dates stay in place.
                R.id.radio_btn_zero -> {
                    startDate = null
                    endDate = null
                }
            }
        }

        // Setup heading and radio button texts
        val radioZero = bottomSheetView?.findViewById<RadioButton>(R.id.radio_btn_one)
        val radioOne = bottomSheetView?.findViewById<RadioButton>(R.id.radio_btn_two)
        val radioTwo = bottomSheetView?.findViewById<RadioButton>(R.id.radio_btn_three)
        val radioThree = bottomSheetView?.findViewById<RadioButton>(R.id.radio_btn_1_month)
        val radioFour = bottomSheetView?.findViewById<RadioButton>(R.id.radio_btn_3_months)

        headingText?.text = getString(R.string.filter)

        radioZero?.text = getString(R.string.last_7_days)
        radioOne?.text = getString(R.string.last_14_days)
        radioThree?.text = getString(R.string.last_1_month)
        radioFour?.text = getString(R.string.last_3_months)
        radioTwo?.text = getString(R.string.custom_date)
        radioTwo?.setOnClickListener { view -> onCustomDateClick(view)  }

        // A failing check is logged rather than thrown.
        try {
            dateRadioGroup?.check(selectedDateRangeId)
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    /**
     * Dismissing the sheet runs onFilterDismiss, which restores the applied date and test checks.
     * The date pickers then drive a fetch of their own through onEndDateSet, without going through
     * Apply.
     */
    private fun onCustomDateClick(view: View) {
        batchAdapter?.selectedIds?.let { tempBatchIds.addAll(it) }
        showStartDatePicker(view.id)
        filterBottomSheet.dismiss()
    }

    /**
     * Showing the sheet runs the show listener, which restores the course and batch sections from
     * applied state.
     */
    private fun showFilterSheet(clickedId: Int) {
        trackEvent("ProfilePerformanceCourseFilterClick")
        filterBottomSheet.show()
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    private fun setupBatchesSection() {

        val batchesLayout = bottomSheetView?.findViewById<LinearLayout>(R.id.batches_layout)
        batchesLayout?.visibility = View.VISIBLE

            val selectAllBatchText = bottomSheetView?.findViewById<TextView>(R.id.tv_select_all)
            val batchSelectionLayout = bottomSheetView?.findViewById<LinearLayout>(R.id.ll_batches_filter)

            // The batch section uses allSelected and the course section uses allCoursesSelected.
            selectAllBatchText?.setOnClickListener {onBatchSelectAllClick(selectAllBatchText)}
            batchAdapter?.setSelectionListener(object : SelectionAdapter.Listener {
                override fun onAllSelectionChanged(isAll: Boolean) {
                    allSelected = isAll
                    if (allSelected) {
                        selectAllBatchText?.text = getString(R.string.unselect_all)
                    } else {
                        selectAllBatchText?.text = getString(R.string.select_all)
                    }
                }

                override fun onCountChanged(selectedCount: Int) {
                    batchesCountText?.text = DateUtils2.getSelectedBatchesText(requireContext(),selectedCount)
                }
            })

            batchesRecyclerView = bottomSheetView?.findViewById(R.id.rv_Batches)
            batchesRecyclerView?.isNestedScrollingEnabled=false
            batchesRecyclerView?.adapter = batchAdapter

            // Setup view more/less for batches
            batchesViewMoreText = bottomSheetView?.findViewById(R.id.tv_view_more_less)
            batchesViewMoreText?.setOnClickListener {onBatchViewMoreClick(batchesViewMoreText!!)}

            // A dialog holds only one show listener. The one set in createFilterSheet runs this
            // action and the one set by setupCoursesSection.
            onShowBatches = { dilog -> onBatchDialogShow(selectAllBatchText, dilog) }

        // Replaces the close handler set in createFilterSheet; both only dismiss the sheet.
        closeIcon?.setOnClickListener { onFilterCloseClick(it) }
    }

    private fun onFilterCloseClick(view: View) {
        filterBottomSheet.dismiss()
    }

    /**
     * Decides from the adapter's own state, not from allSelected. The label and flag update at
     * once, while the adapter change is posted to run afterwards on the main looper, after which
     * the adapter's callbacks may set them again.
     */
    private fun onBatchSelectAllClick(selectAllBatchText: TextView?) {
        if (batchAdapter?.isAllSelected() == true) {
            Handler().post {
                uncheckAllBatches()
            }
            selectAllBatchText?.text = getString(R.string.select_all)
            allSelected = false
        } else {
            Handler().post {
                checkAllBatches()
            }
            selectAllBatchText?.text = getString(R.string.unselect_all)
            allSelected = true
        }
    }

    /**
     * Drops unapplied edits from the previous opening by restoring the adapter to
     * selectedBatchIds. It reinstalls the listener, re-checks the applied date and shows the
     * applied count. If the unfiltered list is on screen, the restored selections are cleared
     * again, so the sheet opens empty.
     */
    private fun onBatchDialogShow(selectAllBatchText: TextView?, dilog: DialogInterface) {
        // RESTORE ORIGINAL SELECTIONS
        filterReset = false
        batchAdapter?.clearSelection()
        batchAdapter?.restoreSelection(selectedBatchIds)
        batchAdapter?.setSelectionListener(object : SelectionAdapter.Listener{
            override fun onAllSelectionChanged(isAll: Boolean) {
                allSelected = isAll
                if (allSelected) {
                    selectAllBatchText?.text = getString(R.string.unselect_all)
                } else {
                    selectAllBatchText?.text = getString(R.string.select_all)
                }
            }

            override fun onCountChanged(selectedCount: Int) {
                batchesCountText?.text = DateUtils2.getSelectedBatchesText(requireContext(), selectedCount)
            }

        })
        if (allSelected) {
            selectAllBatchText?.text = getString(R.string.unselect_all)
        } else {
            selectAllBatchText?.text = getString(R.string.select_all)
        }
        if (batchAdapter?.isAllSelected() == true) {
            batchAdapter?.notifyUpdated()
        }
        try {
            dateRadioGroup?.check(selectedDateRangeId)
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        batchesViewMoreText?.text = getString(R.string.view_more)
        batchesCountText?.text =DateUtils2.getSelectedBatchesText(requireContext(), selectedBatchIds.size)
        if(pendingFetch) resetFilterSelections()
    }

    /**
     * Flips the label between view_more and view_less, then asks the adapter to redraw.
     */
    private fun onBatchViewMoreClick(view: View) {
        val viewMoreLess = batchesViewMoreText?.text.toString()
        if (viewMoreLess == getString(R.string.view_more)) {
            batchesViewMoreText?.text = getString(R.string.view_less)
        } else {
            batchesViewMoreText?.text = getString(R.string.view_more)
        }
        batchAdapter?.notifyUpdated()
    }

    @SuppressLint("SetTextI18n")
    private fun setupCoursesSection() {
        val coursesLayout = bottomSheetView?.findViewById<LinearLayout>(R.id.courses_layout)
        coursesLayout?.visibility = View.VISIBLE
        val selectAllCoursesText = bottomSheetView?.findViewById<TextView>(R.id.tv_courses_select_all)

        selectAllCoursesText?.setOnClickListener {onCoursesSelectAllClick(selectAllCoursesText, it)}
            courseAdapter?.setSelectionListener(object : SelectionAdapter.Listener{
                override fun onAllSelectionChanged(isAll: Boolean) {
                    allCoursesSelected = isAll
                    if (allCoursesSelected) {
                        selectAllCoursesText?.text = getString(R.string.unselect_all)
                    } else {
                        selectAllCoursesText?.text = getString(R.string.select_all)
                    }
                }

                override fun onCountChanged(selectedCount: Int) {
                    coursesCountText?.text = DateUtils2.getSelectedCoursesText(requireContext(),selectedCount)
                }

            })

            // Setup RecyclerView
            coursesRecyclerView = bottomSheetView?.findViewById(R.id.rv_courses)
            coursesRecyclerView?.isNestedScrollingEnabled=false
            coursesRecyclerView?.adapter = courseAdapter

            // Setup view more/less for courses
            coursesViewMoreText = bottomSheetView?.findViewById(R.id.tv_courses_view_more_less)
            coursesViewMoreText?.setOnClickListener { onCourseViewMoreClick(it) }

            onShowCourses = { dilog -> onCourseDialogShow(selectAllCoursesText, dilog) }




    }

    /**
     * Unlike the batch version, this decides from the allCoursesSelected flag rather than from the
     * adapter.
     */
    private fun onCoursesSelectAllClick(selectAllCoursesText: TextView?, it: View) {
        if (allCoursesSelected) {
            Handler().post {
                uncheckAllCourses()
            }
            selectAllCoursesText?.text = getString(R.string.select_all)
            allCoursesSelected = false
        } else {
            Handler().post {
                checkAllCourses()
            }
            selectAllCoursesText?.text = getString(R.string.unselect_all)
            allCoursesSelected = true
        }
    }

    /**
     * Same restore as onBatchDialogShow, but from selectedCourseIds.
     */
    private fun onCourseDialogShow(selectAllCoursesText: TextView?, dilog: DialogInterface) {
        // Reset the adapter value to the value before the dialog was opened
        filterReset = false
        // Unlike the batch version, this does not reinstall the selection listener or re-check the
        // date radio. It runs before the batch handler in the show listener.
        courseAdapter?.clearSelection()
        courseAdapter?.restoreSelection(selectedCourseIds)
        if (allCoursesSelected) {
            selectAllCoursesText?.text = getString(R.string.unselect_all)
        } else {
            selectAllCoursesText?.text = getString(R.string.select_all)
        }
        if (courseAdapter?.isAllSelected() == true) {
            courseAdapter?.notifyUpdated()
        }
        coursesViewMoreText?.text = getString(R.string.view_more)
        coursesCountText?.text = DateUtils2.getSelectedCoursesText(requireContext(), selectedCourseIds.size)
        if (pendingFetch) resetFilterSelections()
    }


    /**
     * Same label toggle as onBatchViewMoreClick, applied to the course list.
     */
    private fun onCourseViewMoreClick(view: View) {
        val viewMoreLess = coursesViewMoreText?.text.toString()
        if (viewMoreLess == getString(R.string.view_more)) {
            coursesViewMoreText?.text = getString(R.string.view_less)
        } else {
            coursesViewMoreText?.text = getString(R.string.view_more)
        }
        courseAdapter?.notifyUpdated()
    }

    /**
     * Opens on today's date, with any date from epoch 0 up to now allowed. clickedId is the custom
     * radio's id and travels through both pickers to become selectedDateRangeId.
     */
    private fun showStartDatePicker(clickedId: Int) {
        val datePickerDialog = DatePickerDialogFragment()
        datePickerDialog.setTitle(getString(R.string.start_date))
        val calendar = Calendar.getInstance()
        datePickerDialog.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        datePickerDialog.setMinDate(0L)
        datePickerDialog.setMaxDate(System.currentTimeMillis())
        datePickerDialog.setOnDateSelectedListener(object : DatePickerDialogFragment.OnDateSelectedListener {
            override fun onDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int) {
                onStartDateSet(clickedId, year, monthOfYear, dayOfMonth)
            }
        })
        datePickerDialog.show(requireFragmentManager(), DatePickerDialogFragment.TAG)
    }

    /**
     * Only year, month and day are written, so the time of day is kept from the last value held by
     * startCalendar.
     */
    private fun onStartDateSet(clickedId: Int, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        startCalendar?.set(Calendar.YEAR, year)
        startCalendar?.set(Calendar.MONTH, monthOfYear)
        startCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        showEndDatePicker(clickedId)
    }

    /**
     * The end picker opens on the chosen start date and uses it as the minimum, so the end date
     * can never come before the start date.
     */
    private fun showEndDatePicker(clickedId: Int) {
        val datePickerDialog = DatePickerDialogFragment()
        datePickerDialog.setTitle(this.getString(R.string.end_date))
        datePickerDialog.setDate(startCalendar!!.get(Calendar.YEAR), startCalendar!!.get(Calendar.MONTH), startCalendar!!.get(Calendar.DAY_OF_MONTH))
        datePickerDialog.setMinDate(startCalendar!!.timeInMillis)
        datePickerDialog.setMaxDate(System.currentTimeMillis())
        datePickerDialog.setOnDateSelectedListener(object : DatePickerDialogFragment.OnDateSelectedListener {
            override fun onDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int) {
                onEndDateSet(clickedId, year, monthOfYear, dayOfMonth)
            }
        })
        datePickerDialog.show(requireFragmentManager(), DatePickerDialogFragment.TAG)
    }

    /**
     * Fetches right away with the last applied batches, courses and test types. For example, with
     * batches {4} applied, picking a custom range requests {4} with both new dates.
     */
    private fun onEndDateSet(clickedId: Int, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        endCalendar?.set(Calendar.YEAR, year)
        endCalendar?.set(Calendar.MONTH, monthOfYear)
        endCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        startDate = dateFormat?.format(startCalendar?.time)
        endDate = dateFormat?.format(endCalendar?.time)

        selectedDateRangeId = clickedId
        refreshFilters()
    }

    /**
     * When no applied filter remains, the dates are nulled so the request carries no leftover
     * range. For example, after Clear All then Apply, the unchecked radio gives -1, hasFilters is
     * false, and both dates are sent as null.
     */
    private fun refreshFilters() {

        if (!updateFilterVisibility()) {
            startDate = null
            endDate = null
        }
        fetchFilteredPerformance()
    }

    /**
     * The !! calls throw if userId, tabCategory or subTab id is null. Lowering pendingFetch lets
     * the next showPerformance recompute the filter indicator.
     */
    private fun fetchFilteredPerformance() {
        pendingFetch = false
        presenter.loadFilteredPerformance(
            metaData?.userId!!, tab?.tabCategory!!, subTab?.id!!,
            selectedBatchIds, selectedCourseIds, startDate, endDate,selectedTestTypes
        )

    }

    private fun onApplyFilterClick(button: Button) {
        if(subTab?.name?.equals("Batch test") == true)
            trackEvent("ProfilePerformanceBatchFilterApply")
        else
            trackEvent("ProfilePerformanceCourseFilterApply")


        // Snapshot taken before the reset below nulls the dates. Clear All's clearCheck leaves
        // stale dates in place (-1 matches no branch), so the reset is what clears them; a radio
        // checked again afterwards has set fresh dates, and these are restored.
        val pendingStart = startDate
        val pendingEnd = endDate
        if(filterReset) {
            appliedBatchIds.clear()
            selectedBatchIds.clear()
            selectedTestTypes.clear()
            selectedDateRangeId = 0
            startDate = null
            endDate = null
        }
        if (dateRadioGroup?.checkedRadioButtonId != -1) {
            startDate = pendingStart
            endDate = pendingEnd
        }



        /* -------------------- TEST TYPE (MULTI SELECT APPLY) -------------------- */

        // Commit pending test type selections
        collectTestTypes()

        // pendingTestTypes was just rebuilt from the checkboxes, so the applied types match
        // exactly what is ticked.
        selectedTestTypes.clear()
        selectedTestTypes.addAll(pendingTestTypes)

        /* -------------------- DATE FILTER -------------------- */
        selectedDateRangeId = dateRadioGroup?.checkedRadioButtonId ?: 0

        /* -------------------- BATCH FILTER -------------------- */
        selectedBatchIds.clear()
        batchAdapter?.selectedIds?.let {
            selectedBatchIds.addAll(it)
        }

        /* -------------------- COURSE FILTER -------------------- */
        selectedCourseIds.clear()
        courseAdapter?.selectedIds?.let {
            selectedCourseIds.addAll(it)
        }

        // refreshFilters recomputes this flag as well. The dismiss that follows runs
        // onFilterDismiss, which re-syncs the radio and checkboxes with the state just applied.
        updateFilterVisibility()
        refreshFilters()

        filterBottomSheet.dismiss()
    }

    private fun restoreTestTypeChecks() {
        // Each setChecked that changes state also fires the change listener, which adds the code
        // back into pendingTestTypes.
        onlineTestCheckBox?.isChecked = selectedTestTypes.contains(1)
        offlineTestCheckBox?.isChecked = selectedTestTypes.contains(2)
        practiceTestCheckBox?.isChecked = selectedTestTypes.contains(3)
        subjectiveTestCheckBox?.isChecked = selectedTestTypes.contains(CardTypes.TestType.Subjective.value)
    }

    /**
     * Clears only the sheet's views; the applied sets are untouched. Unchecking fires the change
     * listeners, which remove codes from pendingTestTypes, and clearCheck fires the radio listener
     * with -1.
     */
    private fun resetFilterSelections() {
        batchAdapter?.clearSelection()
        courseAdapter?.clearSelection()

        offlineTestCheckBox?.isChecked = false
        offlineTestCheckBox?.isSelected = false
        onlineTestCheckBox?.isChecked = false
        onlineTestCheckBox?.isSelected = false
        practiceTestCheckBox?.isChecked = false
        practiceTestCheckBox?.isSelected = false
        subjectiveTestCheckBox?.isChecked = false
        subjectiveTestCheckBox?.isSelected = false
        try {
            dateRadioGroup?.clearCheck()
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }


    /**
     * Example: no courses, no batches, an unchecked radio (-1) and no test types gives false; any
     * single non-empty set or a positive range id gives true.
     */
    private fun updateFilterVisibility(): Boolean {
        val hasFilters =
            selectedCourseIds.isNotEmpty() ||
                    selectedBatchIds.isNotEmpty() ||
                    selectedDateRangeId > 0 ||
                    selectedTestTypes.isNotEmpty()

        setFilterEnabled(hasFilters)
        return hasFilters
    }

    /**
     * Clears the sheet visually and flags the reset; applied state is wiped only if Apply is
     * pressed next. If the sheet is dismissed instead, onFilterDismiss and the next show restore
     * the applied selections.
     */
    private fun onClearFilterClick(button: Button) {
        if(subTab?.name?.equals("Batch test") == true)
            trackEvent("ProfilePerformanceBatchFilterClear")
        else
            trackEvent("ProfilePerformanceCourseFilterClear")

        filterReset = true

        resetFilterSelections()
    }

    private fun onDismissFilterClick(button: View) {
        filterBottomSheet.dismiss()
    }

    /**
     * Rebuilds the pending set from checkbox states alone, so whatever the listeners left in it
     * does not matter at Apply.
     */
    private fun collectTestTypes() {
        pendingTestTypes.clear()

        if (onlineTestCheckBox?.isChecked == true)
            pendingTestTypes.add(1)

        if (offlineTestCheckBox?.isChecked == true)
            pendingTestTypes.add(2)

        if (practiceTestCheckBox?.isChecked == true)
            pendingTestTypes.add(3)

        if (subjectiveTestCheckBox?.isChecked == true)
            pendingTestTypes.add(CardTypes.TestType.Subjective.value)
    }


    /**
     * Reverts the date radio and the test-type checkboxes to the applied state. The pending set is
     * cleared first, so it ends up holding only applied codes whose checkbox state actually
     * changed during the restore.
     */
    private fun onFilterDismiss() {
        try {
            dateRadioGroup?.check(selectedDateRangeId)
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
        pendingTestTypes.clear()
        restoreTestTypeChecks()
    }

    private fun onSheetCancel() {}

    private fun fetchBatches() {
        // The !! on userId throws if metaData or its userId is null.
        presenter.loadBatchesPerformance(metaData?.userId!!, course_type)
    }

    // Test type listeners
    private fun setupTestTypeListeners() {
        // A CheckBox toggles before its click listener runs, so isChecked in the click handlers is
        // already the new state. Adding or removing the same code twice leaves the HashSet
        // unchanged.
        testTypeLayout?.visibility = View.VISIBLE

        // These click handlers and the change listeners from setupCheckListeners both write
        // pendingTestTypes.
        offlineTestCheckBox?.setOnClickListener { onOfflineCheckClick(it) }
        onlineTestCheckBox?.setOnClickListener { onOnlineCheckClick(it) }
        practiceTestCheckBox?.setOnClickListener { onPracticeCheckClick(it) }
        subjectiveTestCheckBox?.setOnClickListener { onSubjectiveCheckClick(subjectiveTestCheckBox!!,it) }
    }



    private fun onOfflineCheckClick(view: View) {
        val isChecked = offlineTestCheckBox!!.isChecked
        if (isChecked) {
            pendingTestTypes.add(2)
        } else {
            pendingTestTypes.remove(2)
        }
    }

    private fun onOnlineCheckClick(view: View) {
        val isChecked = onlineTestCheckBox!!.isChecked
        if (isChecked) {
            pendingTestTypes.add(1)
        } else {
            pendingTestTypes.remove(1)
        }
    }

    private fun onPracticeCheckClick(view: View) {
        val isChecked = practiceTestCheckBox!!.isChecked
        if (isChecked) {
            pendingTestTypes.add(3)
        } else {
            pendingTestTypes.remove(3)
        }
    }

    /**
     * Reads the checkbox passed in by setupTestTypeListeners, which is the subjectiveTestCheckBox
     * field.
     */
    private fun onSubjectiveCheckClick(subjectiveTestCheckBox: CheckBox, view: View) {
        val isChecked = subjectiveTestCheckBox.isChecked
        if (isChecked) {
            pendingTestTypes.add(CardTypes.TestType.Subjective.value)
        } else {
            pendingTestTypes.remove(CardTypes.TestType.Subjective.value)
        }
    }

    private fun fetchCourses() {
        // The !! on userId throws if metaData or its userId is null; 3 is passed as the second
        // argument.
        presenter.loadCoursesPerformance(metaData?.userId!!, 3)
    }

    /**
     * The label appears only above 5 batches. The presenter turns the batches into filter items
     * and hands them back through showBatchFilter.
     */
    override fun showBatches(batches: java.util.ArrayList<BatchProgressModel>) {
        batchesViewMoreText?.visibility = if (batches.size > 5) View.VISIBLE else View.GONE
        batchesViewMoreText?.text = getString(R.string.view_more)

        presenter.prepareBatchFilter(batches)
    }

    /**
     * Must run before anything that touches filterBottomSheet, which is lateinit. The layout is
     * inflated with no parent and then becomes the dialog's content.
     */
    private fun createFilterSheet(){

        filterBottomSheet = BottomSheetDialog(requireContext())
        bottomSheetView =layoutInflater.inflate(
            R.layout.layout_bottom_sheet_assignment_filters, null
        )
        dateLayout = bottomSheetView?.findViewById(R.id.ll_date)
        dateRadioGroup = bottomSheetView?.findViewById(R.id.rg_time_group)
        closeIcon = bottomSheetView?.findViewById(R.id.iv_close)
        batchesViewMoreText = bottomSheetView?.findViewById(R.id.tv_view_more_less)
        coursesViewMoreText = bottomSheetView?.findViewById(R.id.tv_courses_view_more_less)
        headingText = bottomSheetView?.findViewById(R.id.tv_heading)
        batchesCountText = bottomSheetView?.findViewById(R.id.tv_batches_count)
        coursesCountText = bottomSheetView?.findViewById(R.id.tv_Courses_count)
        applyButton = bottomSheetView?.findViewById(R.id.btn_apply_payment_filter)
        clearAllButton = bottomSheetView?.findViewById(R.id.tv_clear_all_button)
        testTypeLayout = bottomSheetView?.findViewById(R.id.testTypeHolder)
        offlineTestCheckBox = bottomSheetView?.findViewById(R.id.chk_offlinetest)
        onlineTestCheckBox = bottomSheetView?.findViewById(R.id.chk_onlinetest)
        practiceTestCheckBox = bottomSheetView?.findViewById(R.id.chk_practiceTest)
        subjectiveTestCheckBox = bottomSheetView?.findViewById(R.id.chk_subjectiveTest)

        setupCheckListeners()

        clearAllButton?.setOnClickListener { onClearFilterClick(clearAllButton!!) }



        closeIcon?.setOnClickListener { onDismissFilterClick(closeIcon!!) }
        applyButton?.setOnClickListener { onApplyFilterClick(applyButton!!) }
        filterBottomSheet?.setOnDismissListener { dialog -> onFilterDismiss() }
        filterBottomSheet?.setOnCancelListener { dialog -> onSheetCancel() }
        // Runs the course restore and then the batch restore; each is skipped while its section
        // has not been set up.
        filterBottomSheet?.setOnShowListener { dialog ->
            onShowCourses?.invoke(dialog)
            onShowBatches?.invoke(dialog)
        }

        filterBottomSheet?.setContentView(bottomSheetView!!)

    }

    private fun applyFilterKeys(filters: ArrayList<SubTabFilter>) {
         // An empty filter list turns the filter flag off. Otherwise each key is matched by
         // substring, so one key can turn on several sections; for example, a key containing both
         // "testType" and "courses" adds both "Test" and "Course".
         if(filters.size==0){
             setFilterEnabled(false)
         }else{
             for (filter in filters) {
                 filter.key?.let {
                     if (it.contains("dateRange")) {
                         filterKeys?.put("Date", 1)
                     }
                 }
                 filter.key?.let {
                     if (it.contains("testType")) {
                         filterKeys?.put("Test", 1)
                     }
                 }
                 filter.key?.let {
                     if (it.contains("batchIdColl")) {
                         filterKeys?.put("Batches", 1)
                     }
                 }
                 filter.key?.let {
                     if (it.contains("courses")) {
                         filterKeys?.put("Course", 1)
                     }
                 }
             }

        }
    }

    private fun trackEvent(event: String) {
        metaData?.userId
    }

}
