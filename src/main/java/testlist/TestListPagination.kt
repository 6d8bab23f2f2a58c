/*
 * Overwrites the given paging state with the offset, the hasMore flag and a copy of defDataSet. A
 * null params does nothing.
 */
package testlist

fun resetParams(
    params: TestListPaginationParams?,
    offset: Int = 0,
    hasMore: Boolean = false,
    defDataSet: List<TestListItemModel> = mutableListOf()
) {
    params?.apply {
        this.offset = offset
        this.hasMore = hasMore
        dataSet.clear()
        dataSet.addAll(defDataSet)
    }
}
