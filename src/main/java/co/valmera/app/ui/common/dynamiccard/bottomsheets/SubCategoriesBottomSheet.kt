/*
 * Shows a bottom sheet where the user picks categories for a deeplink and submits the picks.
 * onCreateView inflates the binding, gets SubCategoriesViewModel from the injected factory,
 * registers observers and then runs setupViews, which starts the fetch and attaches an empty
 * CategoryAdapter inside a wrapping Flexbox list. Fetched categories fill the adapter. Confirm
 * sends the adapter's selection to submitCategories, and a successful submit that carries data
 * closes the sheet and calls onRetry2 on the callback.
 */
package co.valmera.app.ui.common.dynamiccard.bottomsheets

import app.dashboard.cards.CategoryAdapter
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.callbacks.RetryListener
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.injection.ResultState
import app.injection.ViewModelFactory
import co.valmera.app.databinding.SubCategoriesBinding
import subcategories.SubCategoriesViewModel

/**
 * vmFactory must be non-null by onCreateView, which dereferences it with !!. A null deeplinkModel
 * is passed straight to both fetch and submit, and a null callback means nothing is notified after
 * a submit.
 */
class SubCategoriesBottomSheet(
    private val deeplinkModel:DeeplinkModel? = null,
    private var vmFactory: ViewModelFactory? = null,
    private val categoryCallback: RetryListener? = null
) : BaseBottomSheetDialogFragmentNew() {

    companion object {
        const val DEFAULT_SPACING = 8
    }

    private lateinit var binding: SubCategoriesBinding

    private lateinit var viewModel: SubCategoriesViewModel
    private var adapter: CategoryAdapter?=null

    private fun observeViewModel() {
        // The fragment itself is the lifecycle owner, so results arrive while the fragment is
        // started, even across view re-creation.
        viewModel.categories.observe(this) {
            when (it.status) {
                ResultState.LOADING -> showProgress()
                ResultState.ERROR -> hideProgress()
                ResultState.SUCCESS -> {
                    hideProgress()
                    // The view model's selected ids go to the adapter together with the list. A
                    // success with null data leaves the list as it was.
                    it.data?.let { data->
                        adapter?.updateList(data,viewModel.getSelectedIds())
                    }
                }
                else -> {}
            }
        }

        viewModel.submitResult.observe(this) {
            when (it.status) {
                ResultState.LOADING -> showProgress()
                ResultState.ERROR -> hideProgress()
                ResultState.SUCCESS -> {
                    hideProgress()
                    // it is non-null here, so only it.data decides: a success without data keeps
                    // the sheet open and fires no callback.
                    it?.let { data->
                        it.data?.let {
                            dismiss()
                            categoryCallback?.onRetry2()
                        }
                    }

                }
                else -> {}
            }
        }
    }
    private fun setupViews() {
        // The fetch starts before the adapter exists. LiveData delivers only once the fragment is
        // started, which comes after onCreateView has assigned the adapter.
        viewModel.fetchCategories(deeplinkModel)
        binding.tvTitle.text = getString(R.string.choose_your_subject)


        binding.llContainer.visibility = View.VISIBLE

        // The value is null when the fragment has no context, and then no padding is applied.
        val padding = context?.resources?.getDimensionPixelSize(R.dimen._12sdp)
        padding?.let {
            binding.rvCategories.setPadding(it,it,it,it)
        }

        val layoutManager = FlexboxLayoutManager(requireContext()).apply {
            flexDirection = 0
            flexWrap = 1
            justifyContent = 0
        }
        binding.rvCategories.layoutManager = layoutManager

        //Set Adapter
        adapter= CategoryAdapter(arrayListOf())
        // The adapter starts empty and is filled by the categories observer.
        binding.rvCategories.adapter=adapter

        binding.btnConfirm.setOnClickListener { onConfirmClick(it) }
        binding.btnClose.setOnClickListener { onCloseClick(it) }


    }


    private fun onConfirmClick(view: View) {

        // The selection is read from the adapter at click time. The second argument is always null
        // here.
        viewModel.submitCategories(deeplinkModel,null,adapter?.getSelectedCategory())
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /*--------------------------------------- Lifecycle ----------------------------------------*/

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        val sheetBehavior = dialog.behavior
        sheetBehavior.apply {
            // With dragging off, a swipe cannot close the sheet.
            isDraggable = false
            state = 3
        }
        return dialog
    }

    override val closesWhenRecreated = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View {
        binding =SubCategoriesBinding.inflate(inflater,container,false)
        // The provider is scoped to this fragment, so the view model outlives view re-creation. A
        // missing factory throws NullPointerException here.
        viewModel = ViewModelProvider(this, vmFactory!!)[SubCategoriesViewModel::class.java]
        // Observers are registered before setupViews triggers the first fetch.
        observeViewModel()
        setupViews()
        return binding.root
    }
}
