/*
 * Shows timetable events in a plain ListView fed by the presenter in pages, with infinite scroll
 * and tap-to-delete. The events list mirrors the adapter's strings row for row, so a tapped
 * position indexes the matching event. A reset load replaces the list; later pages are appended,
 * as the presenter signals through showTimetableEvents.
 */
package co.valmera.app.ui.common.timetable

import android.content.Intent
import android.os.Bundle
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import co.valmera.app.R
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.timetable.TimetableEvent
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import com.google.gson.Gson
import javax.inject.Inject
import timetable.TimetablePresenterContract
import timetable.TimetableView

/** The user's timetable from a date on ([PARAM_START_DATE] or the deeplink's paramOne, else all), 30 events a page; an event can be deleted. */
class TimetableActivity : BaseActivity(), TimetableView {

    @Inject
    lateinit var presenter: TimetablePresenterContract<TimetableView>

    lateinit var adapter: ArrayAdapter<String>
    val events = ArrayList<TimetableEvent>()
    private var startDate: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        title = getString(R.string.timetable)
        // The explicit extra wins; otherwise the deeplink JSON's paramOne is used, and the start
        // date may stay null.
        startDate = intent.getStringExtra(PARAM_START_DATE)
            ?: Gson().fromJson(intent.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java)?.paramOne
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList())
        val list = ListView(this)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ -> confirmDelete(events[position]) }
        list.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
            override fun onScroll(view: AbsListView?, first: Int, visible: Int, total: Int) {
                // Asks for the next page once the last row is on screen, e.g. first 20 + visible
                // 10 >= total 30. The total > 0 check skips the empty list, and the presenter's
                // loading flag prevents a second request while one is in flight.
                if (total > 0 && first + visible >= total && presenter.isHasMore() && !presenter.isLoading()) load(false)
            }
        })
        setContentView(list)
        presenter.attachView(this)
        load(true)
    }

    fun load(reset: Boolean) = presenter.fetchTimetable(startDate, null, null, 0, reset)

    private fun confirmDelete(event: TimetableEvent) {
        // An event without an id can't be deleted; the positive button then does nothing.
        AlertDialog.Builder(this).setTitle(event.title).setMessage(R.string.delete_event)
            .setPositiveButton(R.string.delete) { _, _ -> event.id?.let { presenter.deleteEvent(it) } }
            .setNegativeButton(R.string.cancel, null).show()
    }

    override fun showTimetableEvents(events: ArrayList<TimetableEvent>, date: String?, append: Boolean?) {
        // Only an explicit true appends; false or null starts over, as the reset load does.
        if (append != true) this.events.clear()
        this.events.addAll(events)
        // The adapter is rebuilt from the whole list so its rows keep matching events by position.
        adapter.clear()
        adapter.addAll(this.events.map { "${it.date} ${it.startTime}-${it.endTime} · ${it.title}" })
    }

    override fun showTestLink(testLink: TestLinkModel.TestLink, test: TestBaseModel) {
        startActivity(Intent(this, CMSWebviewActivity::class.java).putExtra(CMSWebviewActivity.PARAM_CMS_URL, testLink.url))
    }

    override fun showDeleteSuccess() {
        showToast(getString(R.string.event_deleted))
        // Reloads from the first page so the deleted event disappears and paging restarts.
        load(true)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_START_DATE = "PARAM_START_DATE"
    }
}
