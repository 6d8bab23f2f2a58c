/*
 * Shows a searchable, paged list of tests from a parent folder so the user can pick one and
 * confirm it, with picks reported to the host through TestItemListener. onCreateView sets things
 * up in a fixed order: view model, list, observers, then search. The list setup copies the
 * arguments into the view model and starts the first load. Page-one results replace the list and
 * page-two results are appended. Typed queries are debounced and then reload from scratch, and
 * loadTests chooses between searching and plain fetching based on the view model's state.
 */
package co.valmera.app.ui.common.freeresources.freetest.addtests

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import co.valmera.app.R
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.ui.base.BaseFragment
import app.injection.ResultState
import app.injection.ViewModelFactory
import app.support.ViewUtils
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import co.valmera.app.databinding.FragmentImportSelectionBinding
import co.valmera.app.databinding.LlCommonSearchViewBinding
import viewmodel.ImportSelectionTestViewModel
import java.util.concurrent.TimeUnit

class ImportSelectionTestFragment : BaseFragment(), ImportSelectionTestAdapter.Listener {

    /**
     * These lateinit fields are assigned in onCreateView and setupViewModel, so reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentImportSelectionBinding
    private lateinit var searchBinding: LlCommonSearchViewBinding
    private lateinit var viewModel: ImportSelectionTestViewModel

    /**
     * Holds the host activity, assigned in onAttach and null before that.
     */
    private var listener: TestItemListener? = null
    /**
     * Created in setupSearch and disposed in onDestroy.
     */
    private var disposables: CompositeDisposable? = null
    private var querySubject: PublishSubject<String>? = null

    /**
     * Created on first access in setupRecyclerView, starting empty and with this fragment as its
     * click listener.
     */
    private val adapter: ImportSelectionTestAdapter by lazy {
        ImportSelectionTestAdapter(arrayListOf(), this)
    }

    override fun onViewReady(view: View) {
        // No-op
    }

    /**
     * The host must implement TestItemListener, or attaching throws at once instead of dropping
     * callbacks silently.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is TestItemListener) {
            context
        } else {
            throw RuntimeException("$context must implement ImportSelectionTestFragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment manager adds the root
        // view itself.
        binding = FragmentImportSelectionBinding.inflate(inflater, container, false)
        searchBinding = binding.llCommonSearchView
        val view = binding.root

        // setupViewModel must run first because the other three setup calls dereference viewModel.
        setupViewModel()
        setupRecyclerView()
        observeViewModel()
        setupSearch()

        return view
    }

    private fun observeViewModel() {
        // Page-one results replace the adapter contents through setData.
        viewModel.testsPageOne.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                ResultState.SUCCESS -> {
                    onNetworkError()
                    resource.data?.let { data ->
                        adapter.setData(data)
                    }
                }
                ResultState.ERROR -> {
                    onNetworkError()
                }
                ResultState.LOADING -> {
                    onSuccess()
                }
                else -> Unit
            }
        }

        // Page-two results go through addData, so they are appended after what is already shown.
        viewModel.testsPageTwo.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                ResultState.SUCCESS -> {
                    onNetworkError()
                    resource.data?.let { data ->
                        adapter.addData(data)
                    }
                }
                ResultState.ERROR -> {
                    onNetworkError()
                }
                ResultState.LOADING -> {
                    onSuccess()
                }
                else -> Unit
            }
        }
    }

    private fun setupViewModel() {
        // Injection fills vmFactory before it is read below, and the view model is scoped to this
        // fragment.
        createActivityComponent().inject(this)
        val factory: ViewModelFactory = vmFactory
        viewModel = ViewModelProvider(this, factory).get(ImportSelectionTestViewModel::class.java)
    }

    private fun setupSearch() {
        // Paints the SearchView's inner search_plate view white.
        val searchView = searchBinding.searchView.findViewById<View>(R.id.search_plate)
        searchView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))

        querySubject = PublishSubject.create()
        disposables = CompositeDisposable()

        // Typing a few letters quickly, within 750 ms of each other, yields one query 750 ms after
        // the last keystroke. An empty box is passed on as null instead of an empty string.
        querySubject?.debounce(750, TimeUnit.MILLISECONDS)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.let { debouncedQuery ->
                disposables?.add(
                    debouncedQuery.subscribe(
                        { query ->
                            viewModel.setSearchQuery(query.ifEmpty { null })
                            // Passing refresh = true clears the adapter before the new results
                            // arrive.
                            loadTests(refresh = true)
                        },
                        { it.printStackTrace() }
                    )
                )
            }

        searchBinding.searchView.setOnCloseListener {
            searchBinding.searchContainer.visibility = View.VISIBLE
            // Returning false lets SearchView carry out its default close behaviour.
            false
        }

        searchBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting does nothing extra, because searching is driven only by text changes.
            override fun onQueryTextSubmit(query: String): Boolean = false

            override fun onQueryTextChange(newText: String): Boolean {
                // Each text change is pushed into the debounced stream, and returning true marks
                // the change as handled.
                querySubject?.onNext(newText)
                return true
            }
        })

        searchBinding.searchView.setOnSearchClickListener {
            // Hides the container while the search is expanded. It comes back on close, or when
            // focus is lost with an empty query.
            searchBinding.searchContainer.visibility = View.GONE
        }

        // Collapses only when focus leaves with an empty query, so a typed query stays visible.
        searchBinding.searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus && ViewUtils.isEmptyText(searchBinding.searchView.query.toString())) {
                searchBinding.searchView.onActionViewCollapsed()
                searchBinding.searchContainer.visibility = View.VISIBLE
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // The empty state is visible unless isSpecialBuildType returns true.
        binding.emptyState.visibility = ViewUtils.visibleIf(!isSpecialBuildType())

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false once the list is at the bottom. Requiring an
                // idle scroll, no load in progress and more pages left prevents duplicate page
                // requests.
                if (!recyclerView.canScrollVertically(1)
                    && newState == RecyclerView.SCROLL_STATE_IDLE
                    && !viewModel.isLoading()
                    && viewModel.hasMore()
                ) {
                    loadTests(refresh = false)
                }
            }
        })

        binding.confirmButton.setOnClickListener {
            // Nothing happens when no item is selected.
            adapter.getSelectedItem()?.let { selected ->
                listener?.onTestsConfirmed(selected)
            }
        }

        arguments?.let {
            viewModel.setParentFolderId(it.getString(PARAM_TEST_PARENT_FOLDER_ID))
            // Falls back to -1 when no batch id was stored, as with newInstance or a null batchId.
            viewModel.setBatchId(it.getInt(PARAM_BATCH_ID, -1))
            viewModel.setDiyBatch(it.getBoolean(PARAM_IS_DIY_BATCH, false))
        }

        // The first load runs after the arguments are applied, so it uses the folder and batch
        // values.
        loadTests(refresh = true)
    }

    /**
     * With refresh set, the adapter is cleared first so that page one replaces the old list.
     * Otherwise the next page is appended.
     */
    fun loadTests(refresh: Boolean) {
        if (refresh) {
            adapter.clear()
        }
        if (viewModel.isSearchActive()) {
            viewModel.searchTests(refresh)
        } else {
            viewModel.fetchTests(refresh)
        }
    }

    /**
     * Forwards taps to the host, while the selection used by the confirm button comes from the
     * adapter.
     */
    override fun onItemClicked(item: TestFolderListItem) {
        listener?.onTestItemSelected(item)
    }

    override fun isSpecialBuildType(): Boolean {
        // True only when organization details exist and their buildType equals 6. Null details
        // give false.
        return viewModel.getOrganizationDetails()?.buildType == 6
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the composite ends the debounced search subscription. The check skips
        // disposing a second time.
        if (disposables?.isDisposed == false) {
            disposables?.dispose()
        }
    }

    interface TestItemListener {
        fun onTestItemSelected(test: TestFolderListItem)
        fun onTestsConfirmed(test: TestFolderListItem)
    }

    companion object FragmentFactory {
        private const val PARAM_TEST_PARENT_FOLDER_ID = "param_test_parent_folder_id"
        private const val PARAM_BATCH_ID = "param_batch_id"
        private const val PARAM_IS_DIY_BATCH = "PARAM_IS_DIY_BATCH"

        val pageOneTag: String = "ImportSelectionTestFragmentPageOne"
        val pageTwoTag: String = "ImportSelectionTestFragmentPageTwo"

        /**
         * Stores only the parent folder id, so the batch id reads as -1 and the DIY flag as false.
         */
        fun newInstance(parentId: String?): ImportSelectionTestFragment {
            val args = Bundle()
            args.putString(PARAM_TEST_PARENT_FOLDER_ID, parentId)
            val fragment = ImportSelectionTestFragment()
            fragment.arguments = args
            return fragment
        }

        fun newInstanceWithBatch(
            parentId: String?,
            batchId: Int?,
            isDiyBatch: Boolean
        ): ImportSelectionTestFragment {
            val args = Bundle()
            args.putString(PARAM_TEST_PARENT_FOLDER_ID, parentId)
            args.putBoolean(PARAM_IS_DIY_BATCH, isDiyBatch)
            // A null batchId leaves the key absent, so setupRecyclerView reads -1.
            batchId?.let { args.putInt(PARAM_BATCH_ID, it) }
            val fragment = ImportSelectionTestFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
