package co.valmera.app.ui.tutor.enquiry.list

import android.os.Bundle
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.enquiry.EnquiryListModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.enquiry.history.EnquiryHistoryActivity
import enquiry.EnquiryPresenter
import enquiry.EnquiryView
import javax.inject.Inject

/** The enquiries of the tutor (or of the counsellor picked), 30 a page; an enquiry opens its history. */
class EnquiriesActivity : BaseActivity(), EnquiryView {

    @Inject
    lateinit var presenter: EnquiryPresenter<EnquiryView>

    lateinit var counsellors: TextView
    lateinit var adapter: ArrayAdapter<String>
    val enquiries = ArrayList<EnquiryListModel.Enquiry>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        title = getString(R.string.enquiries)
        val screen = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        counsellors = TextView(this).also { screen.addView(it) }
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        val list = ListView(this).also { screen.addView(it) }
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            enquiries[position].id?.let { startActivity(EnquiryHistoryActivity.newIntent(this, it)) }
        }
        list.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(view: AbsListView?, first: Int, visible: Int, total: Int) {
                if (total > 0 && first + visible >= total && presenter.isHasMore() && !presenter.isLoading()) {
                    presenter.setLoading(true)
                    presenter.fetchEnquiries(presenter.getTutorId())
                }
            }
        })
        setContentView(screen)
        presenter.attachView(this)
        presenter.fetchTutors()
        load()
    }

    /** Loads the first page again with the presenter's current filters. */
    fun load() {
        presenter.reset()
        enquiries.clear()
        adapter.clear()
        presenter.setLoading(true)
        presenter.fetchEnquiries(presenter.getTutorId())
    }

    override fun showEnquiries(enquiryListModel: EnquiryListModel) {
        val page = enquiryListModel.enquiryModel?.enquiries.orEmpty()
        enquiries.addAll(page)
        adapter.addAll(page.map { "${it.name} · ${it.source}" })
        if (enquiries.isEmpty()) showMessage(getString(R.string.no_enquiries))
    }

    override fun showTutors(getTutorsModel: GetTutorsModel) {
        counsellors.text = getTutorsModel.tutors.orEmpty().joinToString(", ") { it.name }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
