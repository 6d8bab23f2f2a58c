/*
 * Shows an enquiry's history as text rows and loads further pages from the presenter as the user
 * scrolls. The presenter keeps the paging state through hasMore and isLoading. This screen asks
 * for the next page only when the last row is on screen, and appends each page it receives.
 */
package co.valmera.app.ui.tutor.enquiry.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import app.enquiry.EnquiryHistoryPresenterContract
import app.enquiry.EnquiryHistoryView
import co.valmera.app.R
import co.valmera.app.data.model.enquiry.EnquiryHistory
import co.valmera.app.ui.base.BaseActivity
import java.util.ArrayList
import javax.inject.Inject

/** What happened to one enquiry, newest first, 25 a page. */
class EnquiryHistoryActivity : BaseActivity(), EnquiryHistoryView {

    @Inject
    lateinit var presenter: EnquiryHistoryPresenterContract<EnquiryHistoryView>

    lateinit var adapter: ArrayAdapter<String>
    private var enquiryId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        title = getString(R.string.enquiry_history)
        enquiryId = intent.getIntExtra(PARAM_ENQUIRY_ID, -1)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        val list = ListView(this)
        list.adapter = adapter
        list.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(view: AbsListView?, first: Int, visible: Int, total: Int) {
                // total > 0 prevents a fetch on the empty list before the first page arrives. For
                // example, first 10, visible 15 and total 25 start a fetch, unless one is running
                // or no pages remain.
                if (total > 0 && first + visible >= total && presenter.hasMore && !presenter.isLoading)
                    presenter.fetchEnquiryHistory(enquiryId, presenter.getTutorId())
            }
        })
        setContentView(list)
        presenter.attachView(this)
        presenter.fetchEnquiryHistory(enquiryId, presenter.getTutorId())
    }

    override fun showEnquiryHistory(enquiryHistory: ArrayList<EnquiryHistory>) {
        // Each page is appended, so earlier rows stay. Each row is the entry's createdAt and
        // message joined by a middle dot.
        adapter.addAll(enquiryHistory.map { "${it.createdAt} · ${it.message}" })
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_ENQUIRY_ID = "PARAM_ENQUIRY_ID"

        @JvmStatic
        fun newIntent(context: Context, enquiryId: Int): Intent = Intent(context, EnquiryHistoryActivity::class.java).putExtra(PARAM_ENQUIRY_ID, enquiryId)
    }
}
