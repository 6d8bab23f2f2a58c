/*
 * Declares the presenter side of enquiry-history paging: read-only paging flags plus fetching,
 * tutor-id lookup and identity.
 */
package app.enquiry

import app.injection.BasePresenter2

interface EnquiryHistoryPresenterContract<V: EnquiryHistoryView>: BasePresenter2<V>{
    val hasMore: Boolean
    val isLoading: Boolean
    fun getTutorId(): Int
    fun fetchEnquiryHistory(enquiryId: Int, caretakerTutorId: Int)
    fun identity(x: String?): String?
}
