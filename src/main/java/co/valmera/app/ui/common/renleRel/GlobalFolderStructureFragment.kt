/*
 * Shows a paged, searchable list of the folders under one parent folder for a set of course ids,
 * and lets the user pick or confirm one of them. Arguments written by newInstance are read in
 * onCreate. onCreateView sets up the view model and observes its folders, and onViewReady builds
 * the adapter, wires scroll paging and debounced search, then makes the first load. Each
 * successful result is appended to the adapter, and the screen then switches between the list and
 * the empty state. Picks and confirmations go to the host activity, which onAttach requires to
 * implement the callback interface.
 */
package co.valmera.app.ui.common.renleRel

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.renleRel.FolderDetailsResult
import co.valmera.app.data.model.renleRel.GlobalFolderDataModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.Resource
import app.injection.ResultState
import co.valmera.app.databinding.FragmentGlobalFolderStructureBinding
import extensions.isGreaterThan
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import app.valtevex.FolderListViewModel
import java.util.concurrent.TimeUnit

class GlobalFolderStructureFragment : BaseFragment(), FolderStructureAdapter.FolderClickListener {

    private lateinit var binding: FragmentGlobalFolderStructureBinding

    private lateinit var viewModel: FolderListViewModel;
    /**
     * Stays null when there are no arguments, and while it is null loadFolders sends no request.
     */
    private var param_course_ids: ArrayList<Int>? = null;
    private var param_parent_folder_id: Int = 0;
    /**
     * -1 stands for no opened folder; newInstance writes -1 when folderOpened is null, and the
     * value is handed to the adapter.
     */
    private var param_selected_parent_folder_id: Int? = -1;
    private var param_parent_folder_name: String? = "";

    private lateinit var folderStructureAdapter: FolderStructureAdapter
    private var callback: GlobalFolderStructureFragmentCallback? = null
    /**
     * Fills vmFactory through the activity component, so it has to run before the
     * ViewModelProvider call in onCreateView.
     */
    fun injectDependencies(rootView: View) = run { activityComponent.inject(this) }
    private var searchSubject: PublishSubject<String>? = null
    private var searchDisposable: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param_course_ids = it.getIntegerArrayList("param_course_ids")
            param_parent_folder_id = it.getInt("param_parent_folder_id")
            // getInt gives 0, not this field's -1 default, when the key is absent; newInstance
            // always writes the key.
            param_selected_parent_folder_id = it.getInt("param_selected_parent_folder_id")
            param_parent_folder_name = it.getString("param_parent_folder_name")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGlobalFolderStructureBinding.inflate(inflater, container, false)
        val rootView = binding.root
        injectDependencies(rootView)
        viewModel = ViewModelProvider(this, vmFactory)[FolderListViewModel::class.java]
        observeFolders()
        // onViewReady (from onViewCreated) creates the adapter, then makes the first load.
        return rootView
    }

    /**
     * With refresh true, the adapter is cleared first so the incoming results replace the rows
     * instead of being appended. The current searchQuery is passed along, so paging keeps the
     * active filter.
     */
    fun loadFolders(refresh: Boolean) {
        param_course_ids?.let {
            if (refresh) {
                folderStructureAdapter.clearFolders()
            }
            viewModel?.loadFolders(refresh,it , param_parent_folder_id, viewModel?.searchQuery)
        }
    }

    /**
     * Hides the list in favour of the no-data layout. With an empty query the search box and
     * divider are hidden too; with a query only the message changes to the no-folder-found text.
     */
    private fun updateEmptyState() {
        binding.layoutNoData.llNoData.visibility = View.VISIBLE
        binding.folderListContainer.visibility = View.GONE
        if (viewModel.searchQuery.isNullOrEmpty()) {
            binding.layoutSearch.searchContainer.visibility = View.GONE
            binding.searchDivider.visibility = View.GONE
        } else {
            binding.layoutNoData.tvNoData.text =requireContext().getString(R.string.no_folder_found)
        }
    }

    private fun observeFolders() {
        // On success, a non-empty page is appended, and visibility then depends on the adapter's
        // total count, not the page size, so an empty later page keeps the earlier rows. For
        // example, name "Docs" with folderCount 12 titles the screen "Docs (12)". On error the
        // empty state is shown only when nothing is loaded yet, so a failed next page leaves the
        // list as it is.
        val foldersHandler: (Resource<GlobalFolderDataModel>?) -> Unit = { resoucesData ->
            when (resoucesData?.status) {
                ResultState.LOADING -> showProgress()
                ResultState.SUCCESS -> {
                    hideProgress()
                    resoucesData?.data?.folderDetailsResult?.let {
                        if (it.size.isGreaterThan(0)) {
                            folderStructureAdapter.addFolders(it)
                        }
                    }
                    if (folderStructureAdapter.itemCount.isGreaterThan(0)) {
                        binding.layoutNoData.llNoData.visibility = View.INVISIBLE
                        binding.folderListContainer.visibility = View.VISIBLE
                    } else {
                        updateEmptyState();
                    }
                    binding.tvTitle.text = "$param_parent_folder_name (${resoucesData?.data?.folderCount})"
                }
                ResultState.ERROR -> {
                    hideProgress()
                    if (!folderStructureAdapter.itemCount.isGreaterThan(0)) {
                        updateEmptyState();
                    }
                }
                else -> Unit
            }
        }
        // Tied to viewLifecycleOwner, so the observer goes away with the view and is added again
        // for a new view.
        viewModel.folders.observe(viewLifecycleOwner, foldersHandler)
    }

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onSelectClicked(view: View) {
        // A position of -1 means no row is selected, and the tap is ignored.
        if (folderStructureAdapter.getSelectedPosition() != -1) callback?.onFolderConfirmed(folderStructureAdapter.getSelectedFolder())
    }

    override fun onViewReady(rootView: View) {

        folderStructureAdapter = FolderStructureAdapter(ArrayList(), this, param_selected_parent_folder_id)
        binding.rvFolders.layoutManager = LinearLayoutManager(requireContext())
        binding.rvFolders.adapter = folderStructureAdapter
        binding.backButton.setOnClickListener(this::onBackClicked)
        binding.btnSelect.setOnClickListener(this::onSelectClicked)
        binding.rvFolders.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerV: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerV, newState)
                // Loads the next page once the list has come to rest at its bottom
                if (!recyclerV.canScrollVertically(1) && newState == 0) {
                    // Skipped while the view model reports a load in progress or no further pages,
                    // so reaching the bottom again does not fire a duplicate request.
                    if (!viewModel.loading) {
                        if ((viewModel.hasMore)) loadFolders(false)
                    }
                }
            }
        })
        binding.btnSelect
        setupSearch();
        loadFolders(true);


    }

    private fun setupSearch() {
        binding.layoutSearch.searchOptionView.visibility = View.GONE;
        binding.layoutSearch.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trims the text before emitting it, so text that differs only in outer spaces
                // gives the same query. Before the subject exists, the safe call drops the text.
                searchSubject?.onNext(s.toString().trim().toString())
            }

            override fun afterTextChanged(p0: Editable?) {}
        })
        searchSubject = PublishSubject.create()
        // Reloads the folders only after typing has paused
        searchDisposable = searchSubject?.debounce(750, TimeUnit.MILLISECONDS)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // Empty text becomes null, so loadFolders sends no query and updateEmptyState
                // treats the screen as unsearched. For example, typing "ab" and then pausing 750
                // ms gives one refresh with "ab". An error only prints its stack trace, and it
                // ends this subscription.
                viewModel?.searchQuery= if (it.isNullOrEmpty()) null else it
                loadFolders(true);
            }, { it.printStackTrace() })
    }

    override fun onFolderClicked(folderData: FolderDetailsResult) {
        callback?.onFolderPicked(folderData)
    }

    override fun onDestroyView() {
        // Stops pending debounced searches from reaching the binding after the view is gone.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    override fun onFolderSelectionChanged(folderData: FolderDetailsResult) {

        // Enables the select button on the first selection change; once enabled it is left alone.
        if (!binding.btnSelect.isEnabled) {
            binding.btnSelect.apply {
                isEnabled = true
                alpha = 1f
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with a RuntimeException when the host activity does not implement the
        // callback.
        callback = if (context is GlobalFolderStructureFragmentCallback) context
        else throw RuntimeException(context.toString() + " must implement GlobalFolderStructureFragmentCallback")
    }

    companion object {
        /**
         * Null ids map to 0 for the parent and -1 for the opened folder, and a null name falls
         * back to the select_folder string.
         */
        fun newInstance(
            context: Context,
            courseIds: ArrayList<Int>,
            folderOpened: Int?,
            parentFolderId: Int?,
            folderName: String? = null
        ): GlobalFolderStructureFragment {
            val fragment = GlobalFolderStructureFragment()
            val bundle = Bundle()
            bundle.putIntegerArrayList("param_course_ids", courseIds);
            bundle.putInt("param_parent_folder_id", parentFolderId ?: 0);
            bundle.putInt("param_selected_parent_folder_id", folderOpened ?: -1);
            bundle.putString(
                "param_parent_folder_name", folderName ?: context.getString(R.string.select_folder)
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * onFolderPicked fires on a row click; onFolderConfirmed fires from the select button with the
     * adapter's selected folder.
     */
    interface GlobalFolderStructureFragmentCallback {
        fun onFolderPicked(folderData: FolderDetailsResult)
        fun onFolderConfirmed(folderData: FolderDetailsResult)
    }

}
