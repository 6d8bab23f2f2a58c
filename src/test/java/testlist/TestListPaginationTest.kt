/*
 * Checks that resetParams on TestListPaginationParams sets the offset, clears hasMore and refills
 * the same dataSet list. Called without data it empties the list, and a null argument returns
 * without throwing.
 */
package testlist

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class TestListPaginationTest {

    @Test
    fun refillsTheSameListInPlace() {
        val params = TestListPaginationParams(20, true, mutableListOf(TestListHeaderModel(0), TestListHeaderModel(1)))
        val shared = params.dataSet
        resetParams(params, offset = 10, defDataSet = listOf(TestListHeaderModel(2)))
        assertEquals(10, params.offset)
        assertEquals(false, params.hasMore)
        // Whoever holds the old list reference sees the new contents.
        assertSame(shared, params.dataSet)
        assertEquals(listOf(TestListHeaderModel(2)), shared)
        // With no offset or data given, the shared list ends up empty.
        resetParams(params)
        assertTrue(shared.isEmpty())
        resetParams(null)
    }
}
