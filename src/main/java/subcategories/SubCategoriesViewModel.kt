/*
 * Both calls run on the io scheduler, return on ui, and set LiveData directly with a loading,
 * success or error Resource. Fetching remembers the ids the server already marks as selected.
 * Submitting builds a JSON body from whichever of categoryId and subCategoryIds are given.
 * onCleared disposes any pending calls.
 */
package subcategories

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.valmera.app.ui.base.Resource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import app.support.CardTypes
import javax.inject.Inject

/**
 * The category sheets' data: the categories at the deeplink's URL (paramOne), with the user's
 * current choice, and the choice sent back to the same URL.
 */
class SubCategoriesViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    val categoriesData = MutableLiveData<Resource<ArrayList<CategoryItem>>>()
    val selectionData = MutableLiveData<Resource<String?>>()
    /**
     * categories and submitResult are aliases of the two fields above.
     */
    val categories get() = categoriesData
    val submitResult get() = selectionData
    /**
     * Replaced on each successful fetch; null ids are skipped.
     */
    private var selectedIds = ArrayList<Int>()

    fun setDeeplinkModel(deeplinkModel: DeeplinkModel?) = fetchCategories(deeplinkModel)

    fun fetchCategories(deeplinkModel: DeeplinkModel?) {
        // A null model or a missing paramOne does nothing, not even a loading state.
        val url = deeplinkModel?.paramOne ?: return
        categoriesData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.getCategoryData(dataManager.accessToken, url)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    val items = response.categories ?: ArrayList()
                    // Example: items with isSelected YES, NO, YES and ids 4, 5, null yield [4].
                    selectedIds = ArrayList(items.filter { it.isSelected == CardTypes.YesNo.YES.value }.mapNotNull { it.id })
                    categoriesData.value = Resource.success(items)
                }, { categoriesData.value = Resource.error(it) })
        )
    }

    fun getSelectedIds(): ArrayList<Int> = selectedIds

    /** Sends the chosen category (or sub-categories) to the deeplink's URL. */
    fun submitSelection(deeplinkModel: DeeplinkModel?, categoryId: Int?, subCategoryIds: ArrayList<Int>?) {
        val url = deeplinkModel?.paramOne ?: return
        val body = JsonObject().apply {
            categoryId?.let { addProperty("categoryId", it) }
            // An empty list still adds an empty array, while a null one leaves the key out.
            subCategoryIds?.let { ids -> add("subCategoryIds", JsonArray().apply { ids.forEach { add(it) } }) }
        }
        // If DataManager returns no request, nothing is published and observers keep their last
        // state.
        val request = dataManager.updateUrl(dataManager.accessToken.orEmpty(), url, body) ?: return
        selectionData.value = Resource.loading()
        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ selectionData.value = Resource.success(it?.message ?: "") }, { selectionData.value = Resource.error(it) })
        )
    }

    fun submitCategories(deeplinkModel: DeeplinkModel?, categoryId: Int?, subCategoryIds: ArrayList<Int>?) =
        submitSelection(deeplinkModel, categoryId, subCategoryIds)

    override fun onCleared() {
        compositeDisposable.clear()
    }
}
