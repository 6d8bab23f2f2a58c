/*
 * Lists the caretakers the presenter fetches. A tap asks the presenter for that caretaker's
 * details, which then replace the text line above the list. The presenter is attached before the
 * first fetch and detached in onDestroy.
 */
package co.valmera.app.ui.tutor.feemanagement.caretakers

import android.os.Bundle
import android.widget.ArrayAdapter
import caretaker.CaretakerCallback
import caretaker.CaretakerMvpPresenter
import co.valmera.app.R
import co.valmera.app.data.model.caretaker.GetCaretakersModel
import co.valmera.app.databinding.ActivityCaretakersBinding
import co.valmera.app.ui.base.BaseActivity
import javax.inject.Inject

/** The tutors who look after the tutor's fees; a tap shows one caretaker's details. */
class CaretakersActivity : BaseActivity(), CaretakerCallback {

    @Inject
    lateinit var presenter: CaretakerMvpPresenter<CaretakerCallback>
    lateinit var binding: ActivityCaretakersBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityCaretakersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.caretakers)
        presenter.attachView(this)
        presenter.fetchCaretakers()
    }

    override fun showCaretakers(model: GetCaretakersModel) {
        val caretakers = model.caretakers.orEmpty()
        // The text line doubles as the empty message. It is cleared when there are caretakers,
        // which also wipes any details shown earlier.
        binding.tvCaretakerDetails.text = if (caretakers.isEmpty()) getString(R.string.no_caretakers) else ""
        binding.lvCaretakers.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, caretakers.map { it.name })
        // The click reads the list captured with this adapter, so each position matches its row.
        binding.lvCaretakers.setOnItemClickListener { _, _, position, _ -> presenter.fetchCaretakerDetails(caretakers[position].id) }
    }

    override fun showCaretakerDetails(model: GetCaretakersModel) {
        // Each caretaker becomes its non-null name, mobile and email on separate lines.
        binding.tvCaretakerDetails.text = model.caretakers.orEmpty().joinToString("\n") { listOfNotNull(it.name, it.mobile, it.email).joinToString("\n") }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
