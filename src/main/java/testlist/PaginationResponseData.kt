/*
 * One page of test list items, with the search query used and an updated flag.
 */
package testlist

data class PaginationResponseData(
    var searchQuery: String?,
    var updated: Boolean,
    val testList: List<TestListItemModel>
)
