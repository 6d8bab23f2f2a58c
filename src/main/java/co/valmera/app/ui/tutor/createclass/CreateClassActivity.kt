/*
 * Builds a class form in code, loads the batch's faculties and subjects through the presenter, and
 * submits either a one-time timing or a weekly day schedule. The presenter holds the lists and the
 * current selections. Spinner choices are written back to it, and the on...Loaded callbacks read
 * them again to fill the spinners. Times are given to the presenter before it validates them, and
 * the result callbacks only update the message line and show a toast. The class is open, so a
 * subclass can reuse the form and override submit and the load callbacks.
 */
package co.valmera.app.ui.tutor.createclass

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import app.batch2.BatchClassContract
import app.batch2.BatchClassView
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/** Adds a class to a batch: weekly on a day, or once on a date, with a faculty and a subject. */
open class CreateClassActivity : BaseActivity(), BatchClassView {

    @Inject
    lateinit var presenter: BatchClassContract<BatchClassView>

    lateinit var message: TextView
    lateinit var faculties: Spinner
    lateinit var subjects: Spinner
    lateinit var className: EditText
    lateinit var classDate: EditText
    lateinit var day: EditText
    lateinit var startTime: EditText
    lateinit var endTime: EditText
    lateinit var oneTime: CheckBox
    lateinit var save: Button
    /**
     * Stays -1 when the intent has no batch id, and that value is sent unchanged to both loads and
     * to addClass.
     */
    var batchId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        batchId = intent.getIntExtra(PARAM_BATCH_ID, -1)
        val form = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        message = TextView(this).also { form.addView(it) }
        faculties = Spinner(this).also { form.addView(it) }
        subjects = Spinner(this).also { form.addView(it) }
        className = field(form, R.string.class_name)
        classDate = field(form, R.string.class_date)
        day = field(form, R.string.class_day)
        startTime = field(form, R.string.start_time)
        endTime = field(form, R.string.end_time)
        oneTime = CheckBox(this).apply { setText(R.string.one_time_class) }.also { form.addView(it) }
        save = Button(this).apply { setText(R.string.save) }.also { form.addView(it) }
        save.setOnClickListener { submit() }
        // The spinner position indexes the presenter's list directly. This holds only because show
        // builds the adapter from that same list, in the same order.
        faculties.onItemSelectedListener = picker { presenter.setSelectedFaculty(presenter.getFaculties()[it]) }
        subjects.onItemSelectedListener = picker { presenter.setSelectedSubject(presenter.getSubjects()[it]) }
        setContentView(form)
        title = getString(R.string.add_class)
        presenter.attachView(this)
        presenter.loadBatchFaculties(batchId.toString(), -1, "")
        presenter.loadSubjects(batchId)
    }

    private fun field(form: LinearLayout, hint: Int) = EditText(this).apply { setHint(hint) }.also { form.addView(it) }

    private fun picker(pick: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: android.view.View?, position: Int, id: Long) = pick(position)
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    /**
     * indexOf relies on NameId equality. A null or unmatched selection gives -1, which is skipped,
     * so the spinner keeps its default first item.
     */
    private fun show(spinner: Spinner, items: List<NameId>, selected: NameId?) {
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, items.map { it.name })
        items.indexOf(selected).takeIf { it >= 0 }?.let { spinner.setSelection(it) }
    }

    /** Sends the form once its times make a valid class. */
    open fun submit() {
        // The typed times are handed over first, so that hasValidChanges sees them rather than
        // earlier values.
        presenter.setStartTime(startTime.text.toString())
        presenter.setEndTime(endTime.text.toString())
        if (!presenter.hasValidChanges()) {
            message.setText(R.string.invalid_class_time)
            return
        }
        // A blank or non-numeric day becomes 0: "3" gives 3, and "Mon" gives 0.
        val dayNumber = day.text.toString().toIntOrNull() ?: 0
        // A one-time class sends only a Timing with the date, name and day, and no day list.
        // Otherwise, one weekly day with a single start-end slot is sent, the Timing is null, and
        // the name and date fields are not sent.
        if (oneTime.isChecked)
            presenter.addClass(null, batchId, Timing().apply {
                isOneTimeClass = 1; date = classDate.text.toString(); this.day = dayNumber
                className = this@CreateClassActivity.className.text.toString(); start = startTime.text.toString(); end = endTime.text.toString()
            })
        else
            presenter.addClass(arrayListOf(DayV2(dayNumber, arrayListOf(DayV2.ClassTime(startTime.text.toString(), endTime.text.toString())))), batchId, null)
    }

    override fun onFacultiesLoaded() = show(faculties, presenter.getFaculties(), presenter.getSelectedFaculty())

    override fun onSubjectsLoaded() = show(subjects, presenter.getSubjects(), presenter.getSelectedSubject())

    override fun onClassAdded() {
        message.setText(R.string.class_added)
        showToast(getString(R.string.class_added))
    }

    override fun onClassUpdated() {
        message.setText(R.string.class_updated)
        showToast(getString(R.string.class_updated))
    }

    override fun onLoadError() = message.setText(R.string.something_went_wrong)

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"

        @JvmStatic
        fun newIntent(context: Context, batchId: Int): Intent = Intent(context, CreateClassActivity::class.java).putExtra(PARAM_BATCH_ID, batchId)
    }
}
