/*
 * Header item holding a TestBaseModel.TestDateType ordinal, which TestHeaderViewHolder decodes.
 */
package testlist

data class TestListHeaderModel (
    val headerEnumOrdinal: Int
) : TestListItemModel(TestListViewType.Header)
