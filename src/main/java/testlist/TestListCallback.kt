/*
 * Callbacks from test list rows to select, delete or attempt a test, and to ask whether selection
 * is enabled.
 */
package testlist

import co.valmera.app.data.model.base.TestBaseModel

interface TestListCallback {
    fun onTestSelected(test: TestBaseModel)
    fun onTestDeleted(test: TestBaseModel)
    fun isSelectionEnabled(): Boolean
    fun onAttemptTest(test: TestBaseModel)
}
