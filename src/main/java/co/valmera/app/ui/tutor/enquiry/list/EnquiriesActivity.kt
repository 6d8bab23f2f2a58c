/*
 * Lists enquiries in pages, with a counsellor picker and a sort filter that both restart the list
 * from its first page. The presenter holds the filter, the counsellor and the paging state.
 * enquiries mirrors the adapter rows one to one, so a tapped position finds its enquiry and opens
 * its history. The counsellor line shows the loaded tutors' names, and tapping it offers them in a
 * dialog.
 */
package co.valmera.app.ui.tutor.enquiry.list

import android.os.Bundle
import android.widget.AbsListView
import android.widget.Button
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.enquiry.EnquiryListModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.enquiry.history.EnquiryHistoryActivity
import enquiry.EnquiryPresenter
import enquiry.EnquiryView
import javax.inject.Inject

/**
 * The enquiries of the tutor (or of the counsellor picked on the counsellors line), newest or oldest
 * first (the filter), 30 a page; an enquiry opens its history.
 */
class EnquiriesActivity : BaseActivity(), EnquiryView {

    @Inject
    lateinit var presenter: EnquiryPresenter<EnquiryView>

    lateinit var counsellors: TextView
    lateinit var filter: Button
    var tutors: List<NameId> = emptyList()
    lateinit var adapter: ArrayAdapter<String>
    /**
     * Kept in the same order as the adapter rows, and filled and cleared together with them.
     */
    val enquiries = ArrayList<EnquiryListModel.Enquiry>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        title = getString(R.string.enquiries)
        val screen = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        counsellors = TextView(this).also { screen.addView(it) }
        counsellors.setOnClickListener { pickCounsellor() }
        filter = Button(this).apply { setText(R.string.filter); setOnClickListener { pickFilter() } }.also { screen.addView(it) }
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        val list = ListView(this).also { screen.addView(it) }
        list.adapter = adapter
        // An enquiry without an id does not open anything.
        list.setOnItemClickListener { _, _, position, _ ->
            enquiries[position].id?.let { startActivity(EnquiryHistoryActivity.newIntent(this, it)) }
        }
        list.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(view: AbsListView?, first: Int, visible: Int, total: Int) {
                // Loading is set before the fetch, so repeated onScroll calls while the last row
                // stays visible don't request the same page twice.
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
        // The presenter's paging and the local rows are both cleared first, so the next page to
        // arrive becomes the first rows.
        presenter.reset()
        enquiries.clear()
        adapter.clear()
        presenter.setLoading(true)
        presenter.fetchEnquiries(presenter.getTutorId())
    }

    /** Newest or oldest first. */
    private fun pickFilter() {
        // The dialog's two labels map by position to the first two Filter values, so the order of
        // that enum decides which label sorts which way.
        val filters = CardTypes.Filter.values()
        AlertDialog.Builder(this).setTitle(R.string.filter)
            .setItems(arrayOf(getString(R.string.newest_first), getString(R.string.oldest_first))) { _, which -> presenter.setFilterType(filters[which]); load() }.show()
    }

    /** The counsellor picked is kept as the enquiries' counsellor, and the list shows the enquiries assigned to them. */
    private fun pickCounsellor() {
        AlertDialog.Builder(this).setItems(tutors.map { it.name }.toTypedArray()) { _, which ->
            presenter.setCounsellor(tutors[which].id)
            // Each tutor's selected flag is set in place, true only at the picked index, and the
            // same objects are passed on in a new list.
            presenter.setSelectedCounsellors(ArrayList(tutors.onEachIndexed { index, tutor -> tutor.setIsSelected(index == which) }))
            load()
        }.show()
    }

    override fun showEnquiries(enquiryListModel: EnquiryListModel) {
        val page = enquiryListModel.enquiryModel?.enquiries.orEmpty()
        enquiries.addAll(page)
        adapter.addAll(page.map { "${it.name} · ${it.source}" })
        // Checked after appending, so the message appears only when no page so far has had any
        // enquiries.
        if (enquiries.isEmpty()) showMessage(getString(R.string.no_enquiries))
    }

    override fun showTutors(getTutorsModel: GetTutorsModel) {
        tutors = getTutorsModel.tutors.orEmpty()
        counsellors.text = tutors.joinToString(", ") { it.name }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
