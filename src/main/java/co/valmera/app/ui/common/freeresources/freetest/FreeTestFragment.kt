/*
 * Shows a paged list of free tests and test folders for a tutor or a student, and routes row
 * actions from FreeTestAdapter to other screens, dialogs and FreeTestViewModel calls. onCreateView
 * injects the view model and registers its observers, so viewModel must be set before any other
 * method uses it; onViewReady then sets up the views and calls reloadList. reloadList clears the
 * adapter, resets paging and calls onPermissionsDenied, which fetches the tutor or student list;
 * the observers pass each page to bindTestList, which appends it and switches between the list and
 * the empty state. Scrolling to the end requests the next page, and typed search text goes to the
 * view model's publisher, whose search-loading LiveData triggers a reload. Child screens are
 * opened through result launchers, and any of them returning RESULT_OK reloads from the first
 * page.
 */
package co.valmera.app.ui.common.freeresources.freetest

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupMenu
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.R
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.freeresources.ResponseData
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportFreeTestActivity
import co.valmera.app.ui.common.freeresources.freetest.addtests.ImportTestTimelineActivity
import co.valmera.app.ui.common.freeresources.freetest.bottomsheets.LockContentBottomSheet
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import app.injection.ResultState
import app.freetest.FreeTestViewModel
import app.support.CardTypes
import support.CommonUtils
import app.support.DateUtils3
import app.support.DeeplinkNavigator
import extensions.gone
import extensions.isFilled
import extensions.isNotEmptyString
import extensions.isNotSet
import extensions.isNullOrZero
import extensions.orFalse
import extensions.toVisibility
import extensions.visible
import co.valmera.app.databinding.DialogShareTestBinding
import co.valmera.app.databinding.FragmentFreeTestBinding
import dialogs.ConfirmDialog
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Implements FreeTestAdapter.Listener, so row actions (open, share, edit, delete, stats) and the
 * adapter's queries about role, search text and content visibility all come back to this fragment.
 */
class FreeTestFragment : BaseFragment(), FreeTestAdapter.Listener {
    /**
     * Starts as true and is replaced in onViewReady from the arguments; it is passed on unchanged
     * to the folder details screen and the folder editor.
     */
    private var isFilterVisible: Boolean = true
    lateinit var viewModel: FreeTestViewModel
    lateinit var binding: FragmentFreeTestBinding
    /**
     * Lazily created with an empty list; bindTestList appends each page to it and reloadList
     * clears it, so it holds every page loaded since the last reload.
     */
    val adapter: FreeTestAdapter by lazy {
        FreeTestAdapter(arrayListOf(), this)
    }
    /**
     * Created in setupSortMenu and anchored to tvSort; it is null until then, which is why
     * onSortClick uses a safe call.
     */
    private var sortMenu: PopupMenu? = null
    /**
     * Holds the exact listener instance so onDestroyView can remove it; if it were left
     * registered, scroll events could reach onScroll after the binding's views are gone.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    /**
     * Set only when the host implements Callback; otherwise it stays null and the update
     * notification is skipped.
     */
    private var callback: Callback? = null
    /**
     * All four launchers are property initializers because the Activity Result API requires
     * registration before the fragment is started; this one handles the return from the web view
     * opened for a shared test link.
     */
    private val cmsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                reloadList()
            }
        }

    /**
     * Handles the return from the import screen opened by onImportClick.
     */
    private val importTestLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                reloadList()
            }
        }
    /**
     * Handles the return from the folder editor opened by onFolderEdit.
     */
    private val newFolderLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                reloadList()
            }
        }
    /**
     * Handles the return from the timeline editor that onTestEdit opens in edit mode.
     */
    private val importTimelineLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                reloadList()
            }
        }

    companion object {
        const val PARAM_ID = "PARAM_ID"
        const val PARAM_IS_FILTER_VISIBLE = "PARAM_IS_FILTER_VISIBLE"
        /**
         * Sent as the PARAM_TYPE extra when onFolderEdit opens the folder editor.
         */
        private const val TEST_TYPE = 8


        /**
         * Stores both values in the arguments bundle, which onViewReady reads; a null id is later
         * replaced by an empty string before it reaches setFolderId.
         */
        fun newInstance(id: String?, isFilterVisible: Boolean): FreeTestFragment {
            return FreeTestFragment().apply {
                arguments = Bundle().apply {
                    putString(PARAM_ID, id)
                    putBoolean(PARAM_IS_FILTER_VISIBLE, isFilterVisible)
                }
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements Callback is kept; no cast is attempted otherwise.
        if (context is Callback)
            callback = context
    }


    interface Callback {
        /**
         * Called once each time onViewReady runs, before the first page is requested.
         */
        fun onFreeTestsUpdated()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is created before the observers are registered because they bind results
        // into its views.
        binding = FragmentFreeTestBinding.inflate(inflater, container, false)
        // Must run before observeViewModel, which dereferences the lateinit viewModel.
        initViewModel()
        observeViewModel()
        return binding.root
    }

    override fun onViewReady(view: View?) {
        setupRecyclerView()
        // The folder id has to be set before reloadList at the end of this method, so the first
        // fetch targets the right folder.
        viewModel.setFolderId(arguments?.getString(PARAM_ID) ?: "")
        isFilterVisible = arguments?.getBoolean(PARAM_IS_FILTER_VISIBLE, true) ?: true
        binding.layoutHeader.headerIconBackground.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.bg_document_type_color)
        binding.layoutHeader.ivHeaderIcon.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_test_new)
        )
        binding.layoutHeader.tvHeaderDescription.text = getString(R.string.test_header_description)
        // Filter and sort rows start hidden; bindTestList later decides whether the sort row
        // appears.
        binding.layoutSection.filterLayout.visibility = View.GONE
        binding.layoutSection.sortLayout.visibility = View.GONE
        // Parent accounts get the no-resources message, with the banner and search hidden;
        // reloadList still runs below, but onPermissionsDenied only fetches for tutor or student
        // roles.
        if (viewModel.isParent()) {
            binding.llNoResources.visible()
            binding.layoutSection.banner.gone()
            binding.llCommonSearchView.layoutSearchContainer.gone()
            binding.tvNoResources.setText(R.string.this_will_only_accessible_by_your_childs_account)
        }
        // This is only the initial state; bindTestList sets the header again from isTutor whenever
        // a page arrives.
        if (viewModel.shouldShowHeader()) {
            binding.layoutHeader.llItemAnnouncementsHeader.visible()
        } else {
            binding.layoutHeader.llItemAnnouncementsHeader.gone()
        }
        callback?.onFreeTestsUpdated()
        setupClickListeners()
        setupSearchView()
        setupSortMenu()
        // Runs last so the first page is requested only after the listeners, search view and sort
        // menu exist.
        reloadList()
    }


    override fun onDestroyView() {
        // Removed before super.onDestroyView, while the binding still refers to the current scroll
        // view.
        scrollChangedListener?.let { binding.scrollView.viewTreeObserver.removeOnScrollChangedListener(it) }
        scrollChangedListener = null
        super.onDestroyView()
    }

    private fun initViewModel() {
        // Injection supplies vmFactory, so it must run before the ViewModelProvider lookup.
        activityComponent.inject(this)
        viewModel = ViewModelProvider(this, vmFactory)[FreeTestViewModel::class.java]
    }

    private fun observeViewModel() {
        // Tutor and student lists are handled identically; a SUCCESS with null data only hides the
        // progress, and any other status is ignored.
        viewModel.getTutorListLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultState.SUCCESS -> {
                    hideProgress()
                    it.data?.let {
                        bindTestList(it)
                    }
                }
                ResultState.LOADING -> {
                    showProgress()
                }
                ResultState.ERROR -> {
                    hideProgress()
                }
                else -> {}
            }
        }

        viewModel.getStudentListLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultState.SUCCESS -> {
                    hideProgress()
                    it.data?.let {
                        bindTestList(it)
                    }
                }

                ResultState.LOADING -> {
                    showProgress()
                }
                ResultState.ERROR -> {
                    hideProgress()
                }
                else -> {}
            }
        }

        // A successful test delete reloads from the first page, so the removed row disappears and
        // paging restarts.
        viewModel.getDeleteTestLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultState.LOADING -> {
                    showProgress()
                }
                ResultState.SUCCESS -> {
                    hideProgress()
                    reloadList()
                }
                ResultState.ERROR -> {
                    hideProgress()
                }
                else -> {}
            }

        }
        // Every emission triggers a reload, whatever its value, so the list restarts from the
        // first page with the current search text.
        viewModel.getSearchLoadingLiveData().observe(viewLifecycleOwner) {
            reloadList()
        }

        viewModel.getDeleteFolderLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultState.LOADING -> {
                    showProgress()
                }
                ResultState.SUCCESS -> {
                    hideProgress()
                    reloadList()
                }
                ResultState.ERROR -> {
                    hideProgress()
                }
                else -> {}
            }
        }

        // On success the returned link is opened in the web view; null data still launches the
        // activity, with a null URL extra.
        viewModel.getSharedTestLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultState.LOADING -> {
                    showProgress()
                }
                ResultState.SUCCESS -> {
                    hideProgress()
                    openCmsUrl(it.data)
                }
                ResultState.ERROR -> {
                    hideProgress()
                }
                else -> {}
            }

        }
    }

    /**
     * Appends rather than replaces, relying on reloadList having emptied the adapter before the
     * first page; e.g. pages of 10 and then 5 items leave 15 rows.
     */
    private fun bindTestList(data: ResponseData) {
        data.testFolderList?.let {
            // An empty or null page adds nothing, so earlier pages stay on screen.
            if (it.isNotEmpty())
                adapter.addItems(it)

        }
        binding.layoutSection.banner.visible()
        // Sort visibility follows whether this page returned items.
        binding.layoutSection.sortLayout.visibility = (data.testFolderList?.isNotEmpty()).toVisibility()
        binding.layoutHeader.llItemAnnouncementsHeader.visibility = viewModel.isTutor().toVisibility()
        // The empty state depends on the adapter's total count across all loaded pages, so an
        // empty later page does not hide rows that are already shown.
        if (adapter.itemCount < 1) {
            binding.ivNoResources.setImageDrawable(
                CommonUtils.getDrawableFromId(R.drawable.ic_empty_free_test, requireActivity())
            )
            if (viewModel.isStudent())
                binding.tvNoResourcesDescription.text = getText(R.string.free_tests_which_have_not_started_yet_will_appear_here)

            // With a search active, the search box stays visible so the query can be cleared, and
            // the message reports no results instead of no tests.
            if (viewModel.getSearchText().isNotEmptyString()) {
                binding.llCommonSearchView.layoutSearchContainer.visible()
                binding.tvNoResources.setText(R.string.no_results_found)
            } else {
                binding.llCommonSearchView.layoutSearchContainer.gone()
                binding.tvNoResources.setText(R.string.no_tests_found)
            }
            binding.layoutSection.banner.gone()
            binding.llNoResources.visible()

        } else {
            binding.llNoResources.gone()
            binding.llCommonSearchView.layoutSearchContainer.visible()
            // The total comes from the response, not from the adapter, so it can exceed the number
            // of rows loaded so far.
            binding.layoutSection.tvTotal.text = getString(R.string.total_x, data.total)
        }

    }

    private fun setupRecyclerView() {
        // Fixed size is declared because the list sits inside a scroll view, which triggers paging
        // instead of the RecyclerView's own scrolling.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(getBaseActivity())
        binding.recyclerView.adapter = adapter
    }

    private fun setupClickListeners() {
        binding.layoutHeader.addButton.setOnClickListener {
            onImportClick(it)
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            onRefresh()
        }

        binding.llCommonSearchView.btnSearch.setOnClickListener {
            onSearchIconClick(it)
        }

        // The same instance is stored and registered, so onDestroyView can remove exactly what was
        // added.
        val scrollListener = ViewTreeObserver.OnScrollChangedListener { onScroll() }
        scrollChangedListener = scrollListener
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        binding.layoutSection.sortLayout.setOnClickListener {
            onSortClick(it)
        }
    }

    /**
     * The import screen's result comes back through importTestLauncher, which reloads on
     * RESULT_OK.
     */
    fun onImportClick(view: View) {
        val intent = Intent(activity, ImportFreeTestActivity::class.java)
        importTestLauncher.launch(intent)
    }

    private fun onSearchIconClick(view: View) {
        // Expands the search view only when it is collapsed, hiding the placeholder label.
        if (binding.llCommonSearchView.searchView.isIconified) {
            binding.llCommonSearchView.tvSearch.gone()
            binding.llCommonSearchView.searchView.isIconified = false
        }
    }


    private fun setupSearchView() {
        binding.llCommonSearchView.searchView.findViewById<View>(R.id.search_plate).setBackgroundColor(
            resources.getColor(
                R.color.white
            )
        )
        binding.llCommonSearchView.searchView.setOnCloseListener {
            onSearchClose()
        }
        binding.llCommonSearchView.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to SearchView; filtering already happens as
            // text changes.
            override fun onQueryTextSubmit(text: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(text: String): Boolean {
                // Each change, including clearing the text, goes to the view model's publisher;
                // the reload comes through the search-loading LiveData, not from here.
                viewModel.getSearchPublisher().onNext(text)
                return true
            }
        })
        binding.llCommonSearchView.searchView.setOnSearchClickListener {
            onSearchClick(it)
        }
        binding.llCommonSearchView.searchView.setOnQueryTextFocusChangeListener { view, hasFocus ->
            onSearchFocusChange(view, hasFocus)
        }
    }

    /**
     * Returning false lets SearchView run its default close behaviour after the label is shown
     * again.
     */
    private fun onSearchClose(): Boolean {
        binding.llCommonSearchView.tvSearch.visible()
        return false
    }

    private fun onSearchClick(view: View) {
        binding.llCommonSearchView.tvSearch.gone()
    }

    private fun onSearchFocusChange(view: View, hasFocus: Boolean) {
        // Collapses only when focus is lost with an empty query, so a typed search stays open.
        if (!hasFocus && binding.llCommonSearchView.searchView.query.toString().isEmpty()) {
            binding.llCommonSearchView.searchView.onActionViewCollapsed()
            binding.llCommonSearchView.tvSearch.visible()
        }
    }

    private fun onRefresh() {
        // The refresh spinner is stopped at once because loading is shown through showProgress
        // instead.
        binding.swipeRefreshLayout.isRefreshing = false
        reloadList()
    }


    private fun openCmsUrl(cmsUrl: String?) {
        val intent = Intent(activity, CMSWebviewActivity::class.java)
            .putExtra(CMSWebviewActivity.PARAM_CMS_URL, cmsUrl)
        cmsLauncher.launch(intent)
    }

    /**
     * Opens the nested folder with this class's simple name and the current filter flag, then
     * applies a slide-in transition.
     */
    override fun onFolderClick(item: TestFolderListItem) {
        MultilevelFolderDetailsActivity.newInstance(
            requireActivity(),
            item.name,
            item.id,
            FreeTestFragment::class.simpleName,
            null,
            isFilterVisible
        )
        requireActivity().overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left)
    }

    private fun onScroll() {
        // Load the next page once the list has been scrolled to its end
        if (binding.recyclerView.bottom - (binding.scrollView.height + binding.scrollView.scrollY) == 0) {
            // Prevents overlapping requests while one is in flight and stops once the view model
            // reports no more pages.
            if (!viewModel.getLoading() && viewModel.getHasMore()) {
                // onPermissionsDenied performs the role-based fetch of the next page.
                onPermissionsDenied()
            }
        }
    }

    private fun setupSortMenu() {
        sortMenu = PopupMenu(context, binding.layoutSection.tvSort)
        sortMenu?.apply {
            inflate(R.menu.menu_sort)
            setOnMenuItemClickListener {
                onSortMenuItem(it)
            }
        }
    }

    private fun onSortClick(view: View) {
        sortMenu?.show()
    }

    private fun onSortMenuItem(item: MenuItem): Boolean {
        // Each option stores a sort order and restarts paging from the first page; any other item
        // id returns false, leaving it unhandled.
        if (item.itemId == R.id.sort_option_recently_added) {
            viewModel.setSortOrder(CardTypes.SortOrder.CREATED_AT.value)
            reloadList()
            return true
        } else if (item.itemId == R.id.sort_option_name) {
            viewModel.setSortOrder(CardTypes.SortOrder.NAME.value)
            reloadList()
            return true
        }
        return false
    }

    override fun onShareLinkClick(item: TestFolderListItem) {
        // Nothing is requested when the item has no shared test id; the link arrives through the
        // shared-test LiveData.
        item.sharedTestid?.let {
            viewModel.fetchSharedTestUrl(it)
        }
    }

    override fun onTestItemClick(item: TestFolderListItem) {
        // Tutors open the preview deeplink; for students, an upcoming test shows the lock sheet
        // with its start and end times, and any other category opens the stats deeplink; a missing
        // deeplink does nothing.
        if (viewModel.isTutor()) {
            item.testPreview?.let { testPreview ->
                testPreview.deeplink?.let {
                    requireContext().let { context ->
                        DeeplinkNavigator.navigate(context, it, null)
                    }
                }
            }
        } else if (viewModel.isStudent()) {
            // The category is compared case-insensitively with the UpComing enum constant's name.
            if (item.testCategory.equals(
                    TestBaseModel.TestDateType.UpComing.name,
                    true
                )
            ) {
                LockContentBottomSheet(item.epochStartTime, item.epochEndTime).show(
                    childFragmentManager,
                    LockContentBottomSheet::class.simpleName
                )
            } else {
                item.testStats?.let { testStats ->
                    testStats.deeplink?.let {
                        requireContext().let { context ->
                            DeeplinkNavigator.navigate(context, it, null)
                        }
                    }
                }
            }
        }
    }

    override fun onPermissionsDenied() {
        // Guarded because this override may be invoked before the view model is injected, in which
        // case it does nothing; setLoading(true) runs even when the role is neither tutor nor
        // student.
        if (::viewModel.isInitialized) {
            if (viewModel.isTutor()) {
                viewModel.fetchTutorList()
            } else if (viewModel.isStudent()) {
                viewModel.fetchStudentList()
            }
            setLoading(true)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onShareClick(item: TestFolderListItem) {
        // Each call builds a new bottom sheet from the item's fields; close only dismisses it.
        val dialog = BottomSheetDialog(requireContext())
        val bind = DialogShareTestBinding.inflate(layoutInflater)
        bind.whatsappShareButton.setOnClickListener {
            onWhatsappShare(item, it)
        }
        bind.closeButton.setOnClickListener {
            dialog.dismiss()
        }
        bind.tvTestLink.text = item.testURL
        bind.copyLinkButton.setOnClickListener {
            onCopyLink(item)
        }
        bind.tvTestName.text = item.name
        // Null, zero and -1 attempts all show the unlimited label; any other count, such as 3, is
        // shown as a number.
        if (!item.noOfAttempts.isNullOrZero()) {
            if (item.noOfAttempts == -1) {
                bind.tvAttempts.text = getString(R.string.unlimited)
            } else {
                bind.tvAttempts.text = item.noOfAttempts.toString()
            }
        } else {
            bind.tvAttempts.text = getString(R.string.unlimited)
        }
        // Availability: both times unset shows anytime; both set shows a formatted range; only a
        // start shows anytime; only an end shows anytime followed by the end date.
        if (item.epochStartTime.isNotSet() && item.epochEndTime.isNotSet()) {
            bind.tvAvailability.text = getString(R.string.anytime)
        } else {
            val startEpoch = item.epochStartTime
            val endEpoch = item.epochEndTime
            if (startEpoch != null) {
                if (endEpoch != null) {
                    bind.tvAvailability.text =
                        "${DateUtils3.formatDate(startEpoch)} - ${DateUtils3.formatDate(endEpoch)}"
                } else {
                    bind.tvAvailability.text = getString(R.string.anytime)
                }
            } else if (endEpoch != null) {
                bind.tvAvailability.text = "${getString(R.string.anytime)} - ${DateUtils3.formatDate(endEpoch)}"
            }

        }
        // A type equal to folder, ignoring case, gets the folder icon; a null type falls to false
        // and gets the test icon.
        bind.ivTestIcon.setImageResource(if (item.type?.equals("folder", true).orFalse()) R.drawable.ic_folder_new else R.drawable.ic_test_new)
        dialog.setContentView(bind.root)
        dialog.show()
    }


    private fun onWhatsappShare(item: TestFolderListItem, view: View) {
        item.whatsappShare?.deeplink?.let {
            // The user's type is passed to the navigator here, unlike the row-click navigation,
            // which passes null.
            DeeplinkNavigator.navigate(requireContext(), it, viewModel.getUser().type)
        }
    }

    private fun onCopyLink(item: TestFolderListItem) {
        // The same testURL shown in the sheet is copied, followed by a confirmation toast.
        CommonUtils.copyToClipboard(requireContext(), item.testURL)
        showToast(getString(R.string.copied_to_clipboard))
    }

    override fun onTestEdit(item: TestFolderListItem) {
        val intent = Intent(requireContext(), ImportTestTimelineActivity::class.java).apply {
            // The item and the edit flag are passed under literal string keys; the editor's result
            // reloads the list through importTimelineLauncher.
            putExtra("param_test_folder_list_item", item)
            putExtra("param_test_edit_type", true)
        }
        importTimelineLauncher.launch(intent)
    }


    override fun onFolderEdit(item: TestFolderListItem) {
        // Sends the type constant, the folder's id and name, the filter flag and the view model's
        // parent folder id; a saved folder returns RESULT_OK and the list reloads.
        val intent = Intent(requireContext(), NewFolderActivity::class.java)
            .putExtra("PARAM_TYPE", TEST_TYPE)
            .putExtra("PARAM_TEST_FOLDER_ID", item.id)
            .putExtra("PARAM_NAME", item.name)
            .putExtra("PARAM_FILTER_VISIBLE", isFilterVisible)
            .putExtra("PARAM_TEST_PARENT_FOLDER_ID", viewModel.parentFolderId)

        newFolderLauncher.launch(intent)
    }

    override fun onTestDelete(item: TestFolderListItem) {
        showDeleteTestDialog(item)
    }

    override fun onDeleteClick(item: TestFolderListItem) {
        showDeleteFolderDialog(item)
    }

    /**
     * These overrides answer the adapter's queries by delegating to the view model.
     */
    override fun getSearchText(): String? {
        return viewModel.getSearchText()
    }

    override fun isTutor(): Boolean {
        return viewModel.isTutor()
    }

    override fun isStudent(): Boolean {
        return viewModel.isStudent()
    }

    override fun isContentVisible(): Boolean {
        // Otherwise visible only when both organisation details are present
        return (if (viewModel.isLoggedIn()) true else (viewModel.getDataManager().orgLogoUrl.isFilled() && viewModel.getDataManager().orgName.isFilled()))
    }

    private fun showDeleteFolderDialog(item: TestFolderListItem) {
        // Confirming deletes only when the folder has an id; cancelling does nothing, and the
        // delete-folder LiveData reloads the list on success.
        ConfirmDialog(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.delete_folder),
            getString(R.string.sure_to_delete_folder),
            getString(R.string.yes_delete),
            object : ConfirmDialog.Listener {
                override fun onPositiveClick(position: Int) {
                    item.id?.let {
                        viewModel.deleteFolder(it)
                    }
                }

                override fun onNegativeClick(position: Int) {

                }
            },
            true,
            getString(R.string.cancel_caps),
            true
        ).show()
    }

    private fun showDeleteTestDialog(item: TestFolderListItem) {
        ConfirmDialog(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.sure_you_want_to_delete_test),
            "",
            getString(R.string.yes_comma_remove),
            object : ConfirmDialog.Listener {
                override fun onPositiveClick(position: Int) {
                    // The id is passed through as it is, without a null check, unlike the folder
                    // delete.
                    viewModel.deleteTest(item.id)
                }

                override fun onNegativeClick(position: Int) {

                }
            },
            true,
            getString(R.string.cancel_caps),
            true,
            false,
            getString(R.string.test_removed_async_info)
        ).show()
    }


    /**
     * Order matters: the adapter is emptied and paging reset before the fetch, so the first page
     * bindTestList receives lands in an empty list.
     */
    fun reloadList() {
        adapter.clearItems()
        viewModel.resetPaging()
        onPermissionsDenied()
    }

    override fun openTestStats(item: TestFolderListItem) {
        // The toast also appears when stats exist but have no deeplink, because the inner let then
        // yields null and the elvis branch runs.
        item.testStats?.let {
            it.deeplink?.let {
                DeeplinkNavigator.navigate(requireContext(), it, viewModel.getUser().type)
            }
        } ?: showToast(getString(R.string.stats_not_available))
    }
}
