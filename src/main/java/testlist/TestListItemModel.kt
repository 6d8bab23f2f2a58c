/*
 * Base for all list items. viewType decides which holder the adapter creates.
 */
package testlist

abstract class TestListItemModel(
    val viewType: TestListViewType
)
