/*
 * Header and Content map to the view-type numbers 1 and 2 that the adapter uses.
 */
package testlist

enum class TestListViewType(val order: Int) {
    Header(1),
    Content(2)
}
