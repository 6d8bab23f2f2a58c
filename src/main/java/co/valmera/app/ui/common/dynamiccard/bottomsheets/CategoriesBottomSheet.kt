/*
 * Shows a bottom sheet that lists categories from SubCategoriesViewModel and submits the one the
 * user picks. The sheet can't be cancelled, starts fully expanded and can't be dragged.
 * onCreateView builds the view model from the injected factory, subscribes to its two LiveData
 * streams and then wires the list and buttons. categoriesData fills the adapter, and a non-null
 * selectionData result calls onRetry2 and closes the sheet. The back key and the close button both
 * go through dismissWithCallback, which calls onRetry2 only after setCallbackEnabled(true).
 */
package co.valmera.app.ui.common.dynamiccard.bottomsheets

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.RetryListener
import cards.CategoriesAdapter
import app.injection.ResultState
import app.injection.ViewModelFactory
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.valmera.app.ui.base.BaseBottomSheetDialogFragmentNew
import co.valmera.app.ui.base.Resource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.ArrayList
import java.util.HashMap
import subcategories.SubCategoriesViewModel
import co.valmera.app.databinding.SubCategoriesBinding

/**
 * Every constructor argument defaults to null, but vmFactory must be supplied before onCreateView
 * runs, because the !! there throws on null.
 */
class CategoriesBottomSheet(
    private val deeplinkModel: DeeplinkModel? = null,
    private var vmFactory: ViewModelFactory? = null,
    private val categoryCallback: RetryListener? = null,
    private val params: HashMap<String, Any>? = null
) : BaseBottomSheetDialogFragmentNew() {

    companion object

    private lateinit var binding: SubCategoriesBinding
    private lateinit var viewModel: SubCategoriesViewModel
    private var adapter: CategoriesAdapter? = null
    /**
     * Starts false, so user dismissal and an empty category list call onRetry2 only once the host
     * turns this on.
     */
    private var callbackEnabled: Boolean = false


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Create a new bottom sheet dialog instance with a specific theme
        val bottomSheet = BottomSheetDialog(requireContext(), theme)
        // Disable cancelable state to prevent dismissing the bottom sheet by touching outside
        bottomSheet.setCancelable(false);
        // Set key listener to the dialog
        bottomSheet.setOnKeyListener { dialog, keyCode, event ->
            // Check if the pressed key is the back key
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Because the dialog is not cancelable, the back key is handled here by hand and
                // routed through the same path as the close button.
                dismissWithCallback()
                true // Return true to indicate that the event is handled
            } else {
                false // Return false for other key events, allowing them to be handled standardly
            }
        }
        // Set canceled state for outside touches
        bottomSheet.setCanceledOnTouchOutside(false)

        // Get the bottom sheet behavior
        val bottomSheetBehavior = bottomSheet.behavior
        bottomSheetBehavior.isDraggable = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Return the modified bottom sheet dialog
        return bottomSheet
    }

    override val closesWhenRecreated = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SubCategoriesBinding.inflate(inflater, container, false)
        // The view model is scoped to this fragment, so it is created again for each new instance
        // of the sheet.
        viewModel = ViewModelProvider(this, vmFactory!!)[SubCategoriesViewModel::class.java]
        observeViewModel()
        setupViews()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun setCallbackEnabled(enabled: Boolean) {
        callbackEnabled = enabled
    }

    private fun dismissWithCallback() {
        // The sheet is dismissed before the listener is told, so the listener runs with the sheet
        // already closing.
        dismiss()
        if (callbackEnabled)
            categoryCallback?.onRetry2()
    }

    private fun observeViewModel() {
        viewModel.categoriesData.observe(this) { bean: Resource<ArrayList<CategoryItem>> ->
            when (bean.status) {
                ResultState.LOADING -> {
                    showProgress()
                }

                ResultState.ERROR -> {
                    hideProgress()
                    // On error onRetry2 is called whether or not callbackEnabled is set, and the
                    // sheet stays open.
                    categoryCallback?.onRetry2()
                }

                ResultState.SUCCESS -> {
                    hideProgress()
                    // A null or empty list leaves the adapter as it was, so the list stays empty
                    // on the first load.
                    if (bean.data.isNullOrEmpty()) {
                        if(callbackEnabled)
                            categoryCallback?.onRetry2()
                        return@observe
                    }
                    bean.data?.let {
                        adapter?.setItems(it)
                    }
                }

                else -> {}
            }
        }
        viewModel.selectionData.observe(this) { bean: Resource<String?> ->
            when (bean.status) {
                ResultState.LOADING -> {
                    showProgress()
                }

                ResultState.ERROR -> {
                    hideProgress()
                }

                ResultState.SUCCESS -> {
                    hideProgress()
                    // A success with null data only hides progress and leaves the sheet open for
                    // another try.
                    if (bean.data != null) {
                        categoryCallback?.onRetry2()
                        dismiss()
                    }
                }

                else -> {}
            }
        }
    }

    private fun setupViews() {
        viewModel.setDeeplinkModel(deeplinkModel)
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            // Inside apply, a bare adapter means RecyclerView.adapter, so
            // this@CategoriesBottomSheet is needed to keep the same instance in the fragment's
            // field for the Done button.
            adapter = CategoriesAdapter(ArrayList(), params).also {
                this@CategoriesBottomSheet.adapter = it
            }
        }
        binding.doneButton.setOnClickListener {
            // If nothing is selected, Done does nothing, so no request is sent and the sheet stays
            // open.
            adapter?.getSelectedItem()?.let {
                viewModel.submitSelection(deeplinkModel, it.id, null)
            }
        }
        binding.closeButton.setOnClickListener {
            dismissWithCallback()
        }
    }
}
