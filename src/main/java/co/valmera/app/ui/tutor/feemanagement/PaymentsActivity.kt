/*
 * Shows fee transactions in two tabs by swapping a paid list or a fees overview fragment into one
 * container. It also lets the user switch between their own fees and those of the tutors the
 * presenter returns. The presenter holds the selected tutor id, which selectedTutorId exposes.
 * Each tab or tutor change replaces the fragment with a new one, and the menu opens the caretakers
 * screen.
 */
package co.valmera.app.ui.tutor.feemanagement

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.payments.FeeTransactionAdapter
import app.di.payments.TutorsPresenter
import app.di.payments.TutorsView
import co.valmera.app.R
import app.injection.BasePresenter2
import app.injection.PaymentFlowView
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.databinding.ActivityFeePaymentsBinding
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.feemanagement.caretakers.CaretakersActivity
import co.valmera.app.ui.tutor.feemanagement.overview.FeesOverviewFragment
import co.valmera.app.ui.tutor.feemanagement.paid.PaidFragment
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject

/** The fee management screen: the paid fees, of the tutor or of a tutor whose fees the tutor looks after. */
class PaymentsActivity : BaseActivity(), TutorsView {

    @Inject
    lateinit var presenter: TutorsPresenter<TutorsView>
    lateinit var binding: ActivityFeePaymentsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityFeePaymentsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.fee_management)
        observeBaseViewModel()
        presenter.attachView(this)
        binding.tabs.addTab(binding.tabs.newTab().setText(R.string.paid))
        // After recreation the container still holds the restored fragment, so the second tab is
        // selected when that fragment is the overview. The listener is added afterwards, so this
        // selection does not replace the fragment.
        binding.tabs.addTab(binding.tabs.newTab().setText(R.string.upcoming), supportFragmentManager.findFragmentById(R.id.fee_container) is FeesOverviewFragment)
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab()
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Only a fresh start adds the first fragment; on recreation the restored one is kept.
        if (savedInstanceState == null) showTab()
        presenter.loadTutors()
    }

    /** The tutors offered in the picker: the user's own fees first, then each caretaker tutor. */
    override fun showTutors(tutors: GetTutorsModel) {
        val list = tutors.tutors.orEmpty()
        // With no tutors, the picker is left untouched.
        if (list.isEmpty()) return
        // -1 stands for the user's own fees at position 0, so ids line up with labels. For
        // example, tutors with ids 7 and 9 give ids [-1, 7, 9] against labels [my fees, first
        // name, second name].
        val ids = listOf(-1) + list.map { it.id }
        binding.spTutors.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, listOf(getString(R.string.my_fees)) + list.map { it.name })
        // An id that is not in the list gives -1, which is coerced to 0, the user's own fees.
        binding.spTutors.setSelection(ids.indexOf(presenter.getSelectedTutorId()).coerceAtLeast(0))
        binding.spTutors.visibility = View.VISIBLE
        binding.spTutors.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A position that already matches the presenter's tutor is ignored, so repeating
                // the current choice does not rebuild the fragment.
                if (ids[position] == presenter.getSelectedTutorId()) return
                presenter.selectTutor(ids[position])
                showTab()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /** Shows the paid fees or, on the second tab, the fees overview, for the selected tutor. */
    private fun showTab() = supportFragmentManager.beginTransaction()
        .replace(R.id.fee_container, if (binding.tabs.selectedTabPosition == 1) FeesOverviewFragment() else PaidFragment()).commitNow()

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_fee_payments, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menu_caretakers) return super.onOptionsItemSelected(item)
        startActivity(Intent(this, CaretakersActivity::class.java))
        return true
    }

    /** The tutor whose fees are shown; -1 for the user's own. */
    fun selectedTutorId() = presenter.getSelectedTutorId()

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}

/** A fee tab's transactions as plain rows (no selection, no due highlight), set on this list. */
internal fun RecyclerView.showTransactions(presenter: BasePresenter2<out PaymentFlowView>): FeeTransactionAdapter =
    FeeTransactionAdapter(context, ArrayList(), object : FeeTransactionAdapter.SelectionListener {
        override fun onSelectionChanged(isSelected: Boolean) {}
        override fun onTransactionClicked(feeTransaction: FeeTransaction) {}
    }, false, false, presenter).also {
        // The adapter starts with an empty list and no-op listeners. The layout manager is set
        // before the adapter is attached, and the adapter is returned to the caller.
        layoutManager = LinearLayoutManager(context)
        adapter = it
    }
