/*
 * Shows a user's assignments in a list with pull-to-refresh and a bottom-sheet filter for date
 * range, test type, batches and courses, and talks to AssignmentPresenter through the
 * AssignmentView callbacks. onViewReady injects the presenter and reads the tab's sub-tab filters
 * to decide which filter sections to build. It then builds the sheet once and starts the
 * unfiltered fetch plus the batch and course lookups. Filter controls edit pending state in the
 * checkboxes, radio group, selection adapters and tempTestTypes. Apply, or finishing a custom date
 * pick, commits it to the applied fields that fetchFilteredAssignments sends. Dismissing the sheet
 * puts the radio group and checkboxes back to the applied values, and hasActiveFilters both
 * reports whether any applied filter is set and pushes that answer to the assignment adapter.
 */
package co.valmera.app.ui.common.userprofile.assignmentfragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.R
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabFilter
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.common.userprofile.base.BaseProfileTabFragment
import co.valmera.app.ui.common.utils.dialogs.DatePickerDialogFragment
import co.valmera.app.databinding.FragmentAssignmentBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import app.support.ErrorLogger
import app.support.DeeplinkNavigator
import app.support.DateUtils2
import app.support.DateUtils3
import assignment.AssignmentPresenter
import assignment.AssignmentView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import javax.inject.Inject

class AssignmentFragment : BaseProfileTabFragment(), AssignmentView,
    AssignmentAdapter.AssignmentListener {

    /**
     * Becomes false only when showNoAssignments runs; after that, a pull-to-refresh also redraws
     * the empty state straight away.
     */
    private var initialLoad = true
    lateinit var binding: FragmentAssignmentBinding
    @Inject
    lateinit var presenter: AssignmentPresenter<AssignmentView>
    /**
     * The batch select-all button uses allSelected and the course one uses allCoursesSelected.
     */
    private var allSelected: Boolean = false
    private var allCoursesSelected: Boolean = false
    /**
     * Radio button id of the applied date range. It is 0 after clearing and -1 when Apply runs
     * with no radio checked; hasActiveFilters counts it only when above 0, so both of those mean
     * no date filter.
     */
    private var selectedDateRangeId: Int = 0
    /**
     * Actions the sheet's show listener runs to reset the batch and course sections to their saved
     * selection; each stays null until its section is set up, so the listener skips that section.
     */
    private var onShowBatches: (() -> Unit)? = null
    private var onShowCourses: (() -> Unit)? = null
    /**
     * Section names ("Date", "Test", "Batches", "Course") found in the tab's sub-tab filters, each
     * mapped to 1; applyInitialFilters builds only the sections present here.
     */
    private var activeFilters: HashMap<String, Int>? = null
    private var assignmentAdapter: AssignmentAdapter? = null
    private lateinit var filterBottomSheet: BottomSheetDialog
    private var filterView: View? = null
    private val savedBatchIds = HashSet<Int>()
    /**
     * onShowCourses reloads the course selection from this set each time the sheet opens, and
     * clearFilterSelections empties it.
     */
    private val tempCourseIds = HashSet<Int>()
    /**
     * Applied test type codes sent with filtered fetches; replaced from tempTestTypes on Apply.
     */
    private val selectedTestTypes = HashSet<Int>()
    /**
     * Pending test type codes edited by the checkbox listeners while the sheet is open;
     * collectTestTypes rebuilds it from the checkbox state on Apply, and dismissing the sheet
     * empties it.
     */
    private val tempTestTypes = HashSet<Int>()
    private var batchesRecyclerView: RecyclerView? = null
    private var coursesRecyclerView: RecyclerView? = null
    private var batchesViewMore: TextView? = null
    private var coursesViewMore: TextView? = null
    private var batchesCountText: TextView? = null
    private var coursesCountText: TextView? = null
    private var batchAdapter: SelectionAdapter? = null
    private var courseAdapter: SelectionAdapter? = null
    private var startDateCalendar: Calendar? = null
    private var endDateCalendar: Calendar? = null
    private var dateFormat: SimpleDateFormat? = null
    private var timeRadioGroup: RadioGroup? = null
    /**
     * Range bounds as strings in DateUtils3.DATE_FORMAT. Preset ranges set only startDate, and a
     * custom pick sets both. fetchFilteredAssignments reads them directly, so they act as pending
     * and applied at once.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    private var filtersApplied = false
    private var testTypeLayout: LinearLayout? = null
    private var onlineTestCheckBox: CheckBox? = null
    private var offlineTestCheckBox: CheckBox? = null
    private var dateLayout: LinearLayout? = null
    private var headingText: TextView? = null
    private var clearAllButton: Button? = null
    private var applyFilterButton: Button? = null
    private var closeImage: ImageView? = null
    /**
     * Set by Clear all and consumed by Apply, which then wipes every applied selection before
     * copying the new one in.
     */
    private var filterRequested: Boolean = false
    /**
     * Applied batch and course ids sent by fetchFilteredAssignments; onShowBatches also reloads
     * the batch adapter from selectedBatchIds.
     */
    private val selectedBatchIds = HashSet<Int>()
    private val selectedCourseIds = HashSet<Int>()
    /**
     * Type codes passed to the presenter's batch and course lookups in loadSubmittedCount and
     * loadAssignedCount.
     */
    private val submittedType = 2
    private val assignedType = 3

    companion object {
        /**
         * This field lives in the companion object, so it is shared by every AssignmentFragment
         * and outlives any single instance. Once any instance has refreshed, later instances fetch
         * as soon as their view is ready.
         */
        private var hasRefreshed = false
        /**
         * Stores the metadata as a Parcelable and the tab as Gson JSON under the base class's
         * argument keys.
         */
        fun newInstance(metaData: MetaData?, tab: Tab): AssignmentFragment {
            val bundle = Bundle()
            bundle.putParcelable(BaseProfileTabFragment.metaDataKey, metaData)
            bundle.putString(
                BaseProfileTabFragment.tabKey,
                Gson().toJson(tab, Tab::class.java)
            )
            return AssignmentFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onViewReady(view: View) {
        // Injection and attaching the view come first, because every later step may call the
        // presenter.
        injectDependencies()

        // Without a tab nothing is set up, so the list, the refresh listener and the filter sheet
        // all stay unset.
        if (tab == null) {
            return
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            onRefreshAssignments()
        }

        // Both selection adapters must exist before applyInitialFilters, because the section setup
        // attaches listeners to them and binds them to their lists.
        batchAdapter = SelectionAdapter()
        courseAdapter = SelectionAdapter()

        activeFilters = HashMap()
        tab?.filters?.let {
            parseSubTabFilters(it)
        }
        // assignmentAdapter is still null here, so setAdapterLoading here and in
        // parseSubTabFilters has no effect until the adapter is created below.
        if (tab?.filters == null) {
            setAdapterLoading(false)
        }
        // The calendars and the date format must exist before setupDateFilter, whose radio
        // listener writes into them.
        startDateCalendar = Calendar.getInstance()
        endDateCalendar = Calendar.getInstance()
        dateFormat = SimpleDateFormat(DateUtils3.DATE_FORMAT, Locale.getDefault())
        applyInitialFilters()
        // The adapter receives showFilterSheet as a callback, so the filter sheet is opened from
        // within the list.
        assignmentAdapter = AssignmentAdapter { showFilterSheet() }
        assignmentAdapter?.setListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = assignmentAdapter

        // attached and isLoading come from the base class. When the fragment is attached and not
        // already loading, the first unfiltered fetch goes through onPermissionsDenied, which also
        // marks the fragment as loading.
        if (attached && !isLoading()) {
            onPermissionsDenied()
        }
        setAdapterLoading(false)
        // The batch and course lists for the filter sheet are requested once here, with type codes
        // 2 and 3.
        loadSubmittedCount()
        loadAssignedCount()
    }

    /**
     * Builds the sheet before any section, because each section looks up its views in filterView.
     * The !! checks hold because onViewReady creates activeFilters first.
     */
    private fun applyInitialFilters() {
        setupFilterSheet()

        if (activeFilters?.containsKey("Course")!!) {
            setupCoursesSection()
        }

        if (activeFilters?.containsKey("Date")!!) {
            setupDateFilter()
        }

        if (activeFilters?.containsKey("Batches")!!) {
            setupBatchesSection()
        }

        if (activeFilters?.containsKey("Test")!!) {
            setupTestTypeFilter()
        }
    }

    private fun injectDependencies() {
        activityComponent.inject(this)
        presenter.attachView(this)
    }

    private fun setupFilterSheet() {
        filterView =
            layoutInflater.inflate(R.layout.layout_bottom_sheet_assignment_filters, null)!!
        // context!! requires the fragment to be attached when the sheet is built.
        filterBottomSheet = BottomSheetDialog(context!!)

        dateLayout = filterView?.findViewById(R.id.ll_date)
        timeRadioGroup = filterView?.findViewById(R.id.rg_time_group)
        closeImage = filterView?.findViewById(R.id.iv_close)
        headingText = filterView?.findViewById(R.id.tv_heading)
        batchesCountText = filterView?.findViewById(R.id.tv_batches_count)
        coursesCountText = filterView?.findViewById(R.id.tv_Courses_count)
        applyFilterButton = filterView?.findViewById(R.id.btn_apply_payment_filter)
        clearAllButton = filterView?.findViewById(R.id.tv_clear_all_button)
        testTypeLayout = filterView?.findViewById(R.id.testTypeHolder)
        offlineTestCheckBox = filterView?.findViewById(R.id.chk_offlinetest)
        // A dialog keeps only one show listener. setupCoursesSection and setupBatchesSection set the
        // actions this expand-on-show listener runs after expanding the sheet. Batches are set up
        // after courses, and again from showBatches.
        onlineTestCheckBox = filterView?.findViewById(R.id.chk_onlinetest)

        // Open the sheet fully expanded
        filterBottomSheet.setOnShowListener { di ->
            val bsDialog = di as BottomSheetDialog
            // design_bottom_sheet is the Material dialog's sheet container; forcing STATE_EXPANDED
            // shows the whole filter form instead of the peek height.
            val bottomSheet = bsDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
            onShowCourses?.invoke()
            onShowBatches?.invoke()
        }

        // These checked-change listeners are registered whether or not the test type section is
        // shown, so clearing or restoring the checkboxes keeps tempTestTypes in step.
        setupTestTypeListeners()
        // Clear all resets only the views and adapters. The applied filters stay until Apply,
        // which sees filterRequested and wipes them first.
        clearAllButton?.setOnClickListener {
            filterRequested = true
            resetFilterViews()
        }

        closeImage?.setOnClickListener {
            filterBottomSheet.dismiss()
        }

        applyFilterButton?.setOnClickListener {
            // The dates are saved before clearFilterSelections nulls them. Example: after Clear
            // all, picking Last 7 days sets startDate; Apply clears it, then restores it because a
            // radio is checked. If no radio is checked after Clear all, the dates stay null.
            val pendingStart = startDate
            val pendingEnd = endDate
            if (filterRequested) clearFilterSelections()
            if (timeRadioGroup?.checkedRadioButtonId != -1) {
                startDate = pendingStart
                endDate = pendingEnd
            }
            // Rebuilds the pending test types from the checkbox state, so whatever the listeners
            // left in tempTestTypes does not matter, then makes them the applied set.
            collectTestTypes()
            selectedTestTypes.clear()
            selectedTestTypes.addAll(tempTestTypes)
            filtersApplied = true
            // checkedRadioButtonId is -1 when nothing is checked; that value is stored, and
            // hasActiveFilters treats it as no date filter.
            selectedDateRangeId = timeRadioGroup?.checkedRadioButtonId!!
            selectedBatchIds.clear()
            batchAdapter?.getSelectedIds()?.let {
                selectedBatchIds.addAll(it)
            }
            selectedCourseIds.clear()
            courseAdapter?.getSelectedIds()?.let {
                selectedCourseIds.addAll(it)
            }
            // The return value is ignored; this call only sets the adapter's filter flag, and
            // updateFilterState calls it again.
            hasActiveFilters()
            updateFilterState()
            filterBottomSheet.dismiss()
        }

        // Every dismissal, applied or not, puts the radio group back on the applied range id and
        // the checkboxes back to the applied test types. When that id differs from the checked
        // one, re-checking fires the radio listener, so preset dates are recomputed from the
        // current time.
        filterBottomSheet.setOnDismissListener {
            try {
                timeRadioGroup?.check(selectedDateRangeId)
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }
            // The checkbox listeners fire only when a box changes state, so tempTestTypes may not
            // match the boxes after this; collectTestTypes rebuilds it on Apply.
            tempTestTypes.clear()
            restoreTestTypeChecks()
        }

        // The content view is set once; every section later edits views inside this same
        // filterView.
        filterBottomSheet.setContentView(filterView!!)
    }

    /**
     * Runs from applyInitialFilters and again from every showBatches call, each time replacing the
     * listeners and onShowBatches.
     */
    @SuppressLint("SetTextI18n", "InflateParams")
    private fun setupBatchesSection() {
        filterView?.findViewById<LinearLayout>(R.id.batches_layout)!!.visibility =
            View.VISIBLE
        val selectAllButton = filterView?.findViewById<TextView>(R.id.tv_select_all)
        // The selection change is posted to the main thread's queue, so it runs after this click
        // handler has updated the label and the flag.
        selectAllButton?.setOnClickListener {
            if (allSelected) {
                val handler = Handler()
                handler.post { deselectAllBatches(); }
                selectAllButton.text = getString(R.string.select_all)
                allSelected = false
            } else {
                val handler = Handler()
                handler.post { selectAllBatches(); }
                selectAllButton.text = getString(R.string.deselect_all)
                allSelected = true
            }
        }
        // Keeps allSelected and the label in step when the user selects or clears items one by
        // one, and redraws the count line on each change.
        batchAdapter?.setSelectionListener(object : SelectionAdapter.SelectionListener {
            override fun onAllSelectedChanged(allSelected: Boolean) {
                this@AssignmentFragment.allSelected = allSelected
                if (allSelected) {
                    selectAllButton?.text = getString(R.string.unselect_all)
                } else {
                    selectAllButton?.text = getString(R.string.select_all)
                }
            }

            override fun onSelectedCountChanged(count: Int) {
                batchesCountText?.text = DateUtils2.getSelectedBatchesText(requireContext(), count)
            }
        })
        batchesRecyclerView = filterView?.findViewById(R.id.rv_Batches)
        batchesRecyclerView?.isNestedScrollingEnabled = false
        batchesRecyclerView?.adapter = batchAdapter
        // The view more/less label flips by comparing its current text, and the adapter's expanded
        // state flips with it.
        batchesViewMore = filterView?.findViewById<TextView>(R.id.tv_view_more_less)!!
        batchesViewMore!!.setOnClickListener {
            if (batchesViewMore!!.text.toString() == "VIEW MORE") {
                batchesViewMore?.text = getString(R.string.view_less)
            } else {
                batchesViewMore?.text = getString(R.string.view_more)
            }
            batchAdapter?.toggleExpanded()
        }

        // Runs on every show. It drops unapplied selection changes by reloading selectedBatchIds,
        // collapses the list, resets the radio group to the applied range and redraws the count.
        onShowBatches = {
            if (allSelected) {
                selectAllButton?.text = getString(R.string.deselect_all)
            } else {
                selectAllButton?.text = getString(R.string.select_all)
            }
            batchAdapter?.clearSelection()
            batchAdapter?.setSelectedIds(selectedBatchIds)

            if (batchAdapter?.isExpanded()!!) {
                batchAdapter?.toggleExpanded()
            }
            try {
                timeRadioGroup?.check(selectedDateRangeId)
            } catch (e: Exception) {
                ErrorLogger.logException(e)
            }
            batchesViewMore?.text = getString(R.string.view_more)
            batchesCountText?.text =
                DateUtils2.getSelectedBatchesText(requireContext(), selectedBatchIds.size)
        }
        // Repeats the dismissal set in setupFilterSheet; setting it again replaces that listener.
        closeImage?.setOnClickListener {
            filterBottomSheet.dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupCoursesSection() {
        val coursesLayout = filterView?.findViewById<LinearLayout>(R.id.courses_layout)!!
        coursesLayout.visibility = View.VISIBLE
        val selectAllButton = filterView?.findViewById<TextView>(R.id.tv_courses_select_all)
        selectAllButton?.setOnClickListener {
            if (allCoursesSelected) {
                val handler = Handler()
                handler.post { deselectAllCourses(); }
                selectAllButton.text = getString(R.string.select_all)
                allCoursesSelected = false
            } else {
                val handler = Handler()
                handler.post { selectAllCourses(); }
                selectAllButton.text = getString(R.string.deselect_all)
                allCoursesSelected = true
            }
        }
        courseAdapter?.setSelectionListener(object : SelectionAdapter.SelectionListener {
            override fun onAllSelectedChanged(allSelected: Boolean) {
                allCoursesSelected = allSelected
                if (allSelected) {
                    selectAllButton?.text = getString(R.string.unselect_all)
                } else {
                    selectAllButton?.text = getString(R.string.select_all)
                }
            }

            override fun onSelectedCountChanged(count: Int) {
                coursesCountText?.text =
                    DateUtils2.getSelectedCoursesText(requireContext(), count)
            }
        })
        coursesRecyclerView = filterView?.findViewById(R.id.rv_courses)
        coursesRecyclerView?.isNestedScrollingEnabled = false
        coursesRecyclerView?.adapter = courseAdapter
        coursesViewMore = filterView?.findViewById<TextView>(R.id.tv_courses_view_more_less)!!
        coursesViewMore!!.setOnClickListener {
            if (coursesViewMore?.text.toString() == "VIEW MORE") {
                coursesViewMore?.text = getString(R.string.view_less)
            } else {
                coursesViewMore?.text = getString(R.string.view_more)
            }
            courseAdapter?.toggleExpanded()
        }
        // On every show, reloads the course selection from tempCourseIds, collapses the list and
        // redraws the count from that set's size.
        onShowCourses = {
            if (allCoursesSelected) {
                selectAllButton?.text = getString(R.string.deselect_all)
            } else {
                selectAllButton?.text = getString(R.string.select_all)
            }
            courseAdapter?.clearSelection()
            courseAdapter?.setSelectedIds(tempCourseIds)
            if (courseAdapter?.isExpanded()!!) {
                courseAdapter?.toggleExpanded()
            }
            coursesViewMore?.text = getString(R.string.view_more)
            coursesCountText?.text =
                DateUtils2.getSelectedCoursesText(requireContext(), tempCourseIds.size)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showAssignments(batches: ArrayList<AssignmentModel>) {
        updateEmptyState(true)
        assignmentAdapter?.clearItems()
        assignmentAdapter?.addItems(batches)
    }

    @SuppressLint("SetTextI18n")
    private fun setupDateFilter() {
        dateLayout?.visibility = View.VISIBLE
        // Each preset sets startDate to today minus N days and leaves endDate null; the end
        // calendar is set to now but not formatted. Example: on day 100 of the year, Last 7 days
        // gives day 93, and Calendar.add rolls back into the previous year when needed. Buttons
        // without a branch here, such as the custom date one, leave the dates unchanged.
        timeRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_btn_one -> {
                    startDateCalendar?.timeInMillis = System.currentTimeMillis()
                    startDateCalendar?.add(Calendar.DAY_OF_YEAR, -7)
                    endDateCalendar?.timeInMillis = System.currentTimeMillis()
                    startDate = dateFormat?.format(startDateCalendar?.time)
                    endDate = null
                }

                R.id.radio_btn_two -> {
                    startDateCalendar?.timeInMillis = System.currentTimeMillis()
                    startDateCalendar?.add(Calendar.DAY_OF_YEAR, -14)
                    endDateCalendar?.timeInMillis = System.currentTimeMillis()
                    startDate = dateFormat?.format(startDateCalendar?.time)
                    endDate = null
                }
                R.id.radio_btn_1_month -> {
                    startDateCalendar?.timeInMillis = System.currentTimeMillis()
                    startDateCalendar?.add(Calendar.DAY_OF_YEAR, -30)
                    endDateCalendar?.timeInMillis = System.currentTimeMillis()
                    startDate = dateFormat?.format(startDateCalendar?.time)
                    endDate = null
                }

                R.id.radio_btn_3_months -> {
                    startDateCalendar?.timeInMillis = System.currentTimeMillis()
                    startDateCalendar?.add(Calendar.DAY_OF_YEAR, -90)

                    endDateCalendar?.timeInMillis = System.currentTimeMillis()
                    startDate = dateFormat?.format(startDateCalendar?.time)
                    endDate = null
                }

                // This choice removes both bounds, so a later fetch sends no date range.
                R.id.radio_btn_zero -> {
                    startDate = null
                    endDate = null
                }
            }
        }

        val btnOne = filterView?.findViewById<RadioButton>(R.id.radio_btn_one)
        val btnTwo = filterView?.findViewById<RadioButton>(R.id.radio_btn_two)
        val btnThree = filterView?.findViewById<RadioButton>(R.id.radio_btn_three)
        val btn1Month = filterView?.findViewById<RadioButton>(R.id.radio_btn_1_month)
        val btn3Months = filterView?.findViewById<RadioButton>(R.id.radio_btn_3_months)

        headingText?.text = getString(R.string.filter)
        btnOne?.text = getString(R.string.last_7_days)
        btnTwo?.text = getString(R.string.last_14_days)
        btn1Month?.text = getString(R.string.last_1_month)
        btn3Months?.text = getString(R.string.last_3_months)

        btnThree?.text = getString(R.string.custom_date)

        // Custom range: pick a start date, then an end date
        btnThree?.setOnClickListener {
            // Opens the start picker and dismisses the sheet. The dismissal puts the radio group
            // back on the applied range, and the custom button's id becomes the applied range only
            // once an end date is picked.
            batchAdapter?.getSelectedIds()
                ?.let { it1 -> savedBatchIds.addAll(it1) }
            showStartDatePicker(it.id)
            filterBottomSheet.dismiss()
        }

        // Shows the applied range when the section is first built; any exception is logged and not
        // rethrown.
        try {
            timeRadioGroup?.check(selectedDateRangeId)
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    /**
     * Opens the assignment's deeplink; an assignment with no deeplink does nothing.
     */
    override fun onAssignmentClick(assignmentModel: AssignmentModel) {
        assignmentModel.deeplink?.let { deepLinkUrl ->
            DeeplinkNavigator.openDeeplink(requireContext(), deepLinkUrl)
        }
    }

    /**
     * Stops the pull-to-refresh spinner if it is showing.
     */
    override fun hideLoading() {
        if (binding.swipeRefreshLayout != null) {
            if (binding.swipeRefreshLayout.isRefreshing) {
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * First step of a custom range. The picker opens on today, allows any day up to now, and
     * writes the choice into startDateCalendar before opening the end picker with the same button
     * id.
     */
    private fun showStartDatePicker(id: Int) {
        val datePicker = DatePickerDialogFragment()
        datePicker.setTitle(getString(R.string.start_date))
        val calendar = Calendar.getInstance()
        datePicker.setDate(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePicker.setMinDate(0)
        val maxDate: Long = System.currentTimeMillis()
        datePicker.setMaxDate(maxDate)
        datePicker.setDateSetListener { year, month, dayOfMonth ->
            startDateCalendar?.set(Calendar.YEAR, year)
            startDateCalendar?.set(Calendar.MONTH, month)
            startDateCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            showEndDatePicker(id)
        }
        // fragmentManager!! requires the fragment to be attached when the picker is shown.
        val fragmentManager = fragmentManager
        datePicker.show(
            fragmentManager!!,
            DatePickerDialogFragment.TAG
        )
    }

    private fun showEndDatePicker(id: Int) {
        val datePicker = DatePickerDialogFragment()
        datePicker.setTitle(getString(R.string.end_date))
        val selectedEndCalender = Calendar.getInstance()
        datePicker.setDate(
            selectedEndCalender[Calendar.YEAR],
            selectedEndCalender[Calendar.MONTH],
            selectedEndCalender[Calendar.DAY_OF_MONTH]
        )

        // The end picker cannot go before the chosen start day or past now.
        datePicker.setMinDate(startDateCalendar!!.time.time)
        val maxDate: Long = System.currentTimeMillis()
        datePicker.setMaxDate(maxDate)

        // Commits the custom range without Apply. Both dates are formatted and the range id is
        // recorded, so hasActiveFilters counts it; a filtered fetch is then sent with the applied
        // batch, course and test type sets.
        datePicker.setDateSetListener { year, month, dayOfMonth ->
            endDateCalendar?.set(Calendar.YEAR, year)
            endDateCalendar?.set(Calendar.MONTH, month)
            endDateCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            startDate = dateFormat?.format(startDateCalendar?.time)
            endDate = dateFormat?.format(endDateCalendar?.time)
            selectedDateRangeId = id
            setAdapterLoading(true)
            fetchFilteredAssignments()
        }
        val fragmentManager = fragmentManager
        datePicker.show(
            fragmentManager!!,
            DatePickerDialogFragment.TAG
        )
    }

    private fun showFilterSheet() {
        trackEvent("ProfileAssignmentFilterClick")
        filterBottomSheet.show()
    }

    private fun trackEvent(eventName: String) {
        metaData?.userId?.let { studentId ->
        }
    }

    override fun onSuccess() {
        if (!binding.swipeRefreshLayout.isRefreshing) {
            binding.swipeRefreshLayout.isRefreshing = true
        }
    }

    /**
     * Shows the view more toggle only for more than five courses: six gives VISIBLE and five gives
     * GONE. Every course needs a non-null name, since name!! throws otherwise.
     */
    override fun showCourseFilters(Courses: ArrayList<CourseModel>) {
        coursesViewMore?.visibility = if (Courses.size > 5) View.VISIBLE else View.GONE
        coursesViewMore?.text = getString(R.string.view_more)
        val list = Courses.map { course ->
            MyBottomSheetDTO(
                course.name!!,
                null,
                course.id,
            )
        }
        courseAdapter?.setItems(list)
    }

    private fun setupTestTypeFilter() {
        // Reveals the online and offline checkboxes; their state is read by collectTestTypes and
        // restored by restoreTestTypeChecks.
        testTypeLayout?.visibility = View.VISIBLE
        // Test type codes: 1 is online and 2 is offline. These click listeners and the
        // checked-change listeners both edit tempTestTypes.
        offlineTestCheckBox?.setOnClickListener {
            if (offlineTestCheckBox!!.isChecked) {
                tempTestTypes.add(2)
            } else {
                tempTestTypes.remove(2)
            }
        }

        onlineTestCheckBox?.setOnClickListener {
            if (onlineTestCheckBox!!.isChecked) {
                tempTestTypes.add(1)
            } else {
                tempTestTypes.remove(1)
            }
        }
    }

    private fun setupTestTypeListeners() {
        onlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                tempTestTypes.add(1)
            } else {
                tempTestTypes.remove(1)
            }
        }

        offlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                tempTestTypes.add(2)
            } else {
                tempTestTypes.remove(2)
            }
        }
    }

    /**
     * Matches each filter key by substring, so any key containing "dateRange" enables the date
     * section, and repeated keys only rewrite 1. A null key throws through !!, and an empty list
     * enables no section.
     */
    private fun parseSubTabFilters(filters: ArrayList<SubTabFilter>) {
        if (filters.isEmpty()) {
            setAdapterLoading(false)
            return
        }

        for (filter in filters) {
            if (filter.key?.contains("dateRange")!!) activeFilters?.put("Date", 1)
            if (filter.key?.contains("testType")!!) activeFilters?.put("Test", 1)
            if (filter.key?.contains("batchIdColl")!!) activeFilters?.put("Batches", 1)
            if (filter.key?.contains("courses")!!) activeFilters?.put("Course", 1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is created here, and every other method reads it, so they can only run after
        // this.
        binding = FragmentAssignmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Sends the applied sets, not the pending ones, plus the current startDate and endDate. A
     * missing user id is sent as -1, and tab must be non-null.
     */
    private fun fetchFilteredAssignments() {
        presenter.fetchFilteredAssignments(
            metaData?.userId ?: -1,
            tab!!.tabCategory,
            selectedBatchIds,
            selectedCourseIds,
            startDate,
            endDate,
            selectedTestTypes
        )
    }

    /**
     * Resets the applied filter state and the Clear all flag; the filter views themselves are
     * reset by resetFilterViews.
     */
    private fun clearFilterSelections() {
        tempCourseIds.clear()
        selectedCourseIds.clear()
        selectedBatchIds.clear()
        selectedTestTypes.clear()
        selectedDateRangeId = 0
        filterRequested = false
        startDate = null
        endDate = null
    }

    /**
     * The !! checks require both checkboxes to exist in the sheet layout.
     */
    private fun collectTestTypes() {
        tempTestTypes.clear()
        if (onlineTestCheckBox?.isChecked!!) tempTestTypes.add(1)
        if (offlineTestCheckBox?.isChecked!!) tempTestTypes.add(2)
    }

    /**
     * Drops the dates when no filter is active, then fetches either way, so clearing every filter
     * still sends a request with empty sets.
     */
    private fun updateFilterState() {
        if (!hasActiveFilters()) {
            endDate = null
            startDate = null
        }
        fetchFilteredAssignments()
    }

    /**
     * Clearing the checkboxes fires their checked-change listeners, which remove 1 and 2 from
     * tempTestTypes. clearCheck fires the radio listener with -1, which matches no branch, so
     * startDate and endDate keep their values.
     */
    private fun resetFilterViews() {
        batchAdapter?.clearSelection()
        courseAdapter?.clearSelection()
        offlineTestCheckBox?.isChecked = false
        offlineTestCheckBox?.isSelected = false
        onlineTestCheckBox?.isChecked = false
        onlineTestCheckBox?.isSelected = false
        try {
            timeRadioGroup?.clearCheck()
        } catch (e: Exception) {
            ErrorLogger.logException(e)
        }
    }

    /**
     * Checks only the applied state, and also sets the assignment adapter's filter flag to the
     * answer. Example: no batches or courses, range id -1 and test types {2} gives true.
     */
    fun hasActiveFilters(): Boolean {
        return if (selectedBatchIds.size > 0 ||
            selectedDateRangeId > 0 ||
            selectedCourseIds.size > 0 ||
            selectedTestTypes.size > 0
        ) {
            setAdapterLoading(true)
            true
        } else {
            setAdapterLoading(false)
            false
        }
    }

    override fun showBatches(batches: ArrayList<BatchProgressModel>) {
        // Shows the view more toggle only for more than five batches; every batch needs a non-null
        // name, since name!! throws otherwise.
        batchesViewMore?.visibility = if (batches.size > 5) View.VISIBLE else View.GONE
        batchesViewMore?.text = getString(R.string.view_more)

        val list = batches.map { batch ->
            MyBottomSheetDTO(
                batch.name!!,
                null,
                batch.batchId
            )
        }
        batchAdapter?.setItems(list)
        // The batches section becomes visible whenever batches arrive, whether or not the tab's
        // filters included "batchIdColl". Its show action also replaces the previous batch one.
        setupBatchesSection()
    }

    /**
     * Requests the batches for the filter sheet with type code 2, using -1 when the metadata has
     * no user id.
     */
    private fun loadSubmittedCount() {
        presenter.fetchBatches(
            metaData?.userId ?: -1,
            submittedType
        )
    }

    /**
     * Requests the courses for the filter sheet with type code 3, using -1 when the metadata has
     * no user id.
     */
    private fun loadAssignedCount() {
        presenter.fetchCourses(
            metaData?.userId ?: -1,
            assignedType
        )
    }

    private fun selectAllBatches() {
        batchAdapter?.selectAll()
    }

    private fun deselectAllBatches() {
        batchAdapter?.unselectAll()
    }

    private fun selectAllCourses() {
        courseAdapter?.selectAll()
    }

    private fun deselectAllCourses() {
        courseAdapter?.unselectAll()
    }

    /**
     * Rebuilds the checkboxes from the applied set: {1} checks online and clears offline.
     */
    private fun restoreTestTypeChecks() {
        onlineTestCheckBox?.isChecked = selectedTestTypes.contains(1)
        offlineTestCheckBox?.isChecked = selectedTestTypes.contains(2)
    }

    /**
     * Only forwards to the adapter's filter flag, and does nothing while the adapter is null.
     */
    private fun setAdapterLoading(loading: Boolean) {
        assignmentAdapter?.setFilterActive(loading)
    }

    /**
     * Records that an empty result has been seen and swaps the list for the empty state.
     */
    override fun showNoAssignments() {
        initialLoad = false
        updateEmptyState(false)
        assignmentAdapter?.clearItems()
    }

    @SuppressLint("SetTextI18n")
    private fun updateEmptyState(loading: Boolean) {
        if (loading) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyStateLayout.root.visibility = View.GONE
        } else {
            binding.emptyStateLayout.root.visibility = View.VISIBLE
            if (hasActiveFilters()) {
                binding.recyclerView.visibility = View.VISIBLE
            } else {
                binding.recyclerView.visibility = View.GONE
            }

            if (!hasActiveFilters()) {
                binding.emptyStateLayout.emptyImage.setImageDrawable(
                    ErrorLogger.getDrawable(R.drawable.empty_state_drawable, context)
                )
                if (presenter.isTutor()) {
                    binding.emptyStateLayout.emptyText.text =
                        metaData?.name + getString(R.string.has_not_sumitted_any_assignment)
                    binding.emptyStateLayout.emptyText.text =
                        metaData?.name + getString(R.string.has_not_assigned_assignment)
                } else {
                    if (presenter.isParent()) {
                        binding.emptyStateLayout.emptyText.text =
                            getString(R.string.your_ward_has_not_assigned_assignment)
                    } else {
                        binding.emptyStateLayout.emptyText.text =
                            getString(R.string.studentnotSubmittedAssignment)
                        binding.emptyStateLayout.emptyText.text =
                            getString(R.string.studentnotSubmittedAssignments)
                    }
                }
            } else {
                binding.emptyStateLayout.emptyText.text =
                    getString(R.string.your_filters_returned_no_results)
                binding.emptyStateLayout.emptyImage.setImageDrawable(
                    ErrorLogger.getDrawable(
                        R.drawable.filtered_empty_state,
                        context
                    )
                )
            }
        }
    }

    /**
     * Pull-to-refresh fetches the unfiltered list, then discards both pending and applied filters
     * and clears the adapter flag. The empty state is redrawn only after an empty result has been
     * seen, since initialLoad is still true before that.
     */
    private fun onRefreshAssignments() {
        presenter.fetchAssignments(
            metaData?.userId ?: -1,
            tab!!.tabCategory
        )
        resetFilterViews()
        clearFilterSelections()
        hasRefreshed = true
        setAdapterLoading(false)
        if (!initialLoad) updateEmptyState(false)
    }

    /**
     * Fetches the unfiltered list for the tab and sets the base class's loading state; onViewReady
     * uses it for the first load.
     */
    override fun onPermissionsDenied() {
        presenter.fetchAssignments(
            metaData?.userId ?: -1,
            tab!!.tabCategory
        )
        setLoading(true)
    }

    /**
     * Appends to the current items instead of replacing them, and makes sure the list is visible.
     */
    override fun showMoreAssignments(batches: ArrayList<AssignmentModel>) {
        updateEmptyState(true)
        assignmentAdapter?.addItems(batches)
    }
}
