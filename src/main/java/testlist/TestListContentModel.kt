/*
 * A test list item that wraps one test and is tagged with the Content view type.
 */
package testlist

import co.valmera.app.data.model.base.TestBaseModel

data class TestListContentModel(val data: TestBaseModel) : TestListItemModel(TestListViewType.Content)
