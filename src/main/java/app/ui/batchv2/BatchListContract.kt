/*
 * Presenter contract for the paged batch list, adding fetching, paging-state queries and reset to
 * BasePresenter2.
 */
package app.ui.batchv2

import app.injection.BasePresenter2

interface BatchListContract<V : BatchListView> : BasePresenter2<V> {
    fun fetchBatches(toClear: Boolean, search: String?, sortType: String?, parameter: Int)
    fun isHasMore(): Boolean
    fun isLoading(): Boolean
    fun reset()
}
