/*
 * Mutable paging state: the next offset, whether more pages remain, and the items loaded so far.
 */
package testlist

data class TestListPaginationParams (
    var offset: Int = 0,
    var hasMore: Boolean = false,
    val dataSet: MutableList<TestListItemModel> = mutableListOf()
)
