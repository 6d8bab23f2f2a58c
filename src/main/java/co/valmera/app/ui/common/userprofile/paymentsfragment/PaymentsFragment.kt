/*
 * Shows a profile tab's fee instalments as a refreshable list and opens a detail bottom sheet for
 * whichever transaction is tapped. PaymentsPresenter loads the data and hands it back through
 * onPaymentsLoaded or showEmptyState, and PaymentsAdapter renders it. On each tap a fresh sheet is
 * built: a paid sheet, a due sheet for tutors, or an upcoming sheet for everyone else. The create
 * call must come before the bind call, because both sheets write their views into the same shared
 * TextView fields. The companion handlers act on the sheet buttons, and any activity they start
 * reloads the payments when it returns.
 */
package co.valmera.app.ui.common.userprofile.paymentsfragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.R
import co.valmera.app.data.model.payments.feerecord.FeeRecord
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.ui.common.userprofile.base.BaseProfileTabFragment
import co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity
import co.valmera.app.ui.student.payfee.PayFeeActivity
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import permissions.Permission
import serialization.StateListSerializer
import app.support.CardTypes
import app.support.DateUtils2
import app.support.DateUtils3
import app.support.DurationFormatter
import app.analytics.AnalyticsTracker
import sb.PaymentsPresenter
import sb.PaymentsView
import co.valmera.app.databinding.FragmentPaymentsBinding
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * Acts as the PaymentsView for its presenter, so loading state, empty state and loaded data all
 * arrive through the overridden view methods below.
 */
class PaymentsFragment : BaseProfileTabFragment(), PaymentsView {

    /**
     * Set by injectDependencies at the start of onCreateView and attached to this fragment there;
     * it is detached in onDestroyView.
     */
    @Inject
    lateinit var presenter: PaymentsPresenter<PaymentsView>

    /**
     * Assigned in onCreateView, so the loading and empty-state methods must not run before the
     * view is created.
     */
    private lateinit var binding: FragmentPaymentsBinding
    private var adapter: PaymentsAdapter? = null
    /**
     * Built in onViewReady and only read in bindDueDetails, which asserts the parsed result is
     * non-null, so it must exist before any due sheet is bound.
     */
    private var dateFormat: SimpleDateFormat? = null
    /**
     * Both sheets are rebuilt on every tap, and the companion handlers close them by reaching into
     * these fields through the fragment.
     */
    private var unpaidSheet: BottomSheetDialog? = null
    private var paidSheet: BottomSheetDialog? = null

    /**
     * Shared by both sheets and reassigned by whichever create function ran last. Fields found in
     * only one layout, such as tvPaymentMode or tvRecordPayment, keep pointing at the last sheet
     * of that kind.
     */
    private var tvName //name
            : TextView? = null
    private var tvInstallment //installment details
            : TextView? = null
    private var tvAmount: TextView? = null
    private var llEdit //view cta
            : View? = null
    private var tvRecordPayment //record payment cta
            : TextView? = null
    private var tvSendReminder //send reminder cta
            : TextView? = null
    private var tvPayFees: TextView? = null
    private var llPayFeesWithEzCred: LinearLayout? = null
    private var tvDueDate: TextView? = null
    private var tvDate //due date
            : TextView? = null
    private var tvPaymentMode //payment mode
            : TextView? = null
    private var tvReceiptDate //paid date
            : TextView? = null
    private var tvNotes //remarks
            : TextView? = null
    private var tvDownloadReceipt //download receipt cta
            : TextView? = null
    private var tvViewRecord: TextView? = null

    private fun trackEvent(eventName: String) {
        metaData?.userId
    }

    /**
     * Fetches payments for the profile user and tab category. onViewReady also calls it as the
     * first load, and the non-null assertions throw if metaData or tab is missing.
     */
    override fun onPermissionsDenied() {
        presenter.fetchPayments(metaData?.userId!!, tab?.tabCategory!!)
        setLoading(true)
    }

    /**
     * Must run before anything touches presenter, because the lateinit field is only filled by
     * this injection.
     */
    private fun injectDependencies() {
        activityComponent.inject(this)
        presenter.attachView(this)
    }

    /**
     * Inflates with a null parent because the dialog supplies the container through
     * setContentView. The views it finds overwrite the shared fields with this sheet's views.
     */
    private fun createPaidSheet() {
        paidSheet = BottomSheetDialog(requireContext())
        val paidSheetLayout: View = layoutInflater.inflate(R.layout.layout_bottom_sheet_paid_details, null)
        tvName = paidSheetLayout.findViewById(R.id.tv_name)
        tvInstallment = paidSheetLayout.findViewById(R.id.tv_installment)
        tvPaymentMode = paidSheetLayout.findViewById(R.id.tv_payment_mode)
        tvAmount = paidSheetLayout.findViewById(R.id.tv_amount)
        tvReceiptDate = paidSheetLayout.findViewById(R.id.tv_receipt_date)
        tvNotes = paidSheetLayout.findViewById(R.id.tv_notes)
        tvDownloadReceipt = paidSheetLayout.findViewById(R.id.tv_download_receipt)
        tvViewRecord = paidSheetLayout.findViewById(R.id.tv_view_record)
        paidSheet?.setContentView(paidSheetLayout)
    }

    /**
     * Builds the sheet used for both the tutor due view and the upcoming view. The two bind
     * functions differ in which of these views they hide or show.
     */
    private fun createUnpaidSheet() {
        unpaidSheet = BottomSheetDialog(requireContext())
        val upcomingSheetLayout: View =
            layoutInflater.inflate(R.layout.layout_bottom_sheet_unpaid_upcoming_details, null)
        tvName = upcomingSheetLayout.findViewById(R.id.tv_name)
        llEdit = upcomingSheetLayout.findViewById(R.id.ll_edit)
        tvInstallment = upcomingSheetLayout.findViewById(R.id.tv_installment)
        tvDate = upcomingSheetLayout.findViewById(R.id.tv_date)
        tvAmount = upcomingSheetLayout.findViewById(R.id.tv_amount)
        tvDueDate = upcomingSheetLayout.findViewById(R.id.tv_due_date)
        tvNotes = upcomingSheetLayout.findViewById(R.id.tv_notes)
        tvRecordPayment = upcomingSheetLayout.findViewById(R.id.tv_record_payment)
        tvSendReminder = upcomingSheetLayout.findViewById(R.id.tv_send_reminder)
        tvPayFees = upcomingSheetLayout.findViewById(R.id.tv_pay_fees)
        llPayFeesWithEzCred = upcomingSheetLayout.findViewById(R.id.ll_pay_fees_with_ez_cred)
        unpaidSheet?.setContentView(upcomingSheetLayout)
    }

    /**
     * The isRefreshing guard keeps the spinner from being set again when a swipe has already
     * started it.
     */
    override fun showLoading() {
        if (!binding.swipeRefreshLayout.isRefreshing) {
            binding.swipeRefreshLayout.setRefreshing(true)
        }
    }

    override fun hideLoading() {
        if (binding.swipeRefreshLayout.isRefreshing) {
            binding.swipeRefreshLayout.setRefreshing(false)
        }
    }

    /**
     * Chooses the empty-state text by role. Tutors get an action button, parents get a title with
     * a blank subtitle, and all other users get a title with the subtitle hidden.
     */
    @SuppressLint("SetTextI18n")
    override fun showEmptyState() {
        binding.layoutEmptyState.root.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        if (presenter.isTutor()) {
            binding.layoutEmptyState.tvTitle.text = getString(R.string.no_payment_records)
            binding.layoutEmptyState.tvSubtitle.text = getString(R.string.its_super_easy_and_convenient_manage_payments_online)
            binding.layoutEmptyState.btnAction.visibility = View.VISIBLE
            binding.layoutEmptyState.btnAction.text = getString(R.string.add_payment_record)
            binding.layoutEmptyState.root.setOnClickListener {
                trackEvent("Profile_Payment_NewRecord_Click")
            }
            // The button only works with faculty access. Pro tutors open FeeRecordActivity with
            // request 991 so that the list reloads on return, non-pro tutors get the upgrade
            // dialog, and users without access get the faculty_access_error status.
            binding.layoutEmptyState.btnAction.setOnClickListener {
                if (presenter.hasFacultyAccess()) {
                    if (presenter.isProTutor()) {
                        startActivityForResult(
                            Intent(
                                activity,
                                FeeRecordActivity::class.java
                            ), 991
                        )
                    } else {
                        val upgradeDialog = UpgradeProTutorFragment()
                        upgradeDialog.show(
                            childFragmentManager,
                            UpgradeProTutorFragment.TAG
                        )
                    }
                } else {
                    onStatusChanged(R.string.faculty_access_error)
                }
            }
        } else if (presenter.isParent()) {
            binding.layoutEmptyState.tvTitle.text = getString(R.string.no_payment_records)
            binding.layoutEmptyState.tvSubtitle.text = ""
            binding.layoutEmptyState.btnAction.visibility = View.GONE
        } else {
            binding.layoutEmptyState.tvTitle.text = getString(R.string.you_dont_have_any_transactions_to_show)
            binding.layoutEmptyState.btnAction.visibility = View.GONE
            binding.layoutEmptyState.tvSubtitle.visibility = View.GONE
        }
    }

    /**
     * Reverses showEmptyState's visibility, so loaded data replaces an earlier empty screen.
     */
    private fun showContent() {
        binding.layoutEmptyState.root.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * Sets up the date parser, adapter listeners and pull-to-refresh, then starts the first fetch
     * only if the fragment is attached and not already loading.
     */
    override fun onViewReady(view: View) {
        // The pattern matches the trailing Z as a literal character, so setting the zone to GMT on
        // the next line is what makes parsed timestamps read as UTC.
        dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        dateFormat?.setTimeZone(TimeZone.getTimeZone("GMT"))
        adapter = PaymentsAdapter()
        adapter?.setOnTransactionClickListener(object : PaymentsAdapter.OnTransactionClickListener {
            override fun onTransactionClick(transaction: FeeTransaction) {
                // Only bindDueDetails declares ParseException. If parsing fails, show() is
                // skipped, so the stack trace is printed and no sheet appears.
                try {
                    // A paid transaction opens the paid sheet. An unpaid one opens the due view
                    // for tutors and the upcoming view with pay buttons for everyone else.
                    if (transaction.getIsPaid() ==
                        CardTypes.YesNo.YES.value
                    ) {
                        createPaidSheet()
                        bindPaidDetails(transaction)
                        paidSheet?.show()
                    } else {
                        if (presenter.isTutor()) {
                            createUnpaidSheet()
                            bindDueDetails(transaction)
                            unpaidSheet?.show()
                        } else {
                            createUnpaidSheet()
                            bindUpcomingDetails(transaction)
                            unpaidSheet?.show()
                        }
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        })
        // Opens the full listing for one section with request 1234, passing the section's type,
        // title and instalment label along with the user id and tab category.
        adapter?.setOnViewAllClickListener(object : PaymentsAdapter.OnViewAllClickListener {
            override fun onViewAllClick(type: Int, title: String, instalments: String) {
                //view all CTA click for view all
                startActivityForResult(
                    PaymentsListingActivity.createIntent(
                        requireContext(), type,
                        title, instalments, metaData?.userId, tab?.tabCategory
                    ), 1234
                )
            }
        })
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A pull-to-refresh fetches again with the same non-null assertions as the first load.
        binding.swipeRefreshLayout.setOnRefreshListener {
            presenter.fetchPayments(metaData?.userId!!, tab?.tabCategory!!)
        }
        if (attached && !isLoading) {
            onPermissionsDenied()
        }
    }

    /**
     * Missing instalment data or a null response becomes three empty lists, so the adapter always
     * gets non-null lists, while the summary may still be null.
     */
    override fun onPaymentsLoaded(data: PaymentsResponseModel.Data.ResponseData?) {
        showContent()
        adapter?.setData(
            data?.getSummary(),
            data?.instalmentData?.dueInstalments ?: ArrayList(0),
            data?.instalmentData?.upcomingInstalments ?: ArrayList(0),
            data?.instalmentData?.paidInstalments ?: ArrayList(0)
        )
    }

    /**
     * Injection runs before inflation, so the presenter is attached before onViewReady can use it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        injectDependencies()
        binding = FragmentPaymentsBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    /**
     * Detaches after the superclass has torn the view down, so late presenter callbacks do not
     * reach a destroyed binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * Fills the tutor's view of an unpaid instalment with the student name, the transaction name
     * with its instalment number, a relative due date, the taxed amount and the edit, record and
     * reminder actions.
     */
    @Throws(ParseException::class)
    private fun bindDueDetails(transaction: FeeTransaction) {
        tvName?.setText(transaction.getStudent().getName())
        tvInstallment?.let {
            tvInstallment?.setText(String.format(Locale.getDefault(),
                getString(R.string.installment_name_number), transaction.getTransactionName(),
                transaction.getInstalmentNumber()
            ))
        }
        // Parses the due date and shows its distance from now at day resolution, for example in 3
        // days or 3 days ago.
        tvDate?.let {
            val dueDate: Date = dateFormat?.parse(transaction.getDueDate())!!
            tvDate?.setText(
                DateUtils.getRelativeTimeSpanString(
                    dueDate.time,
                    System.currentTimeMillis(),
                    DateUtils.DAY_IN_MILLIS
                )
            )
        }
        // The tax value here comes from the presenter, while the other two bind functions use the
        // transaction's own tax value. The resulting Double goes to the price formatter as its
        // toString text.
        val feesWithTax: Double = DateUtils2.calculateAmount(
            transaction.getDiscountedAmount(), transaction.getTaxType(), presenter.getTaxValue()
        )
        tvAmount?.setText(
            DurationFormatter.PriceFormatter.getInstance().format(feesWithTax.toString())
        )
        // Reformats the same timestamp pattern into DateUtils3.DATE_PATTERN for the absolute due
        // date line.
        tvDueDate?.setText(
            DateUtils3.formatDateString(
                transaction.getDueDate(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                DateUtils3.DATE_PATTERN
            )
        )
        // TextUtils.isEmpty treats null as empty, so a null or blank remark hides the notes row.
        // Otherwise the row shows the notes label followed by the remark.
        if (!TextUtils.isEmpty(transaction.getRemarks())) {
            tvNotes?.visibility = View.VISIBLE
            tvNotes?.setText(
                String.format(
                    Locale.getDefault(),
                    "%s%s", getString(R.string.notes_with_colon),
                    transaction.getRemarks()
                )
            )
        } else {
            tvNotes?.visibility = View.GONE
        }
        // The handlers receive the fragment explicitly, because the companion functions need it to
        // start activities, reach the presenter and dismiss unpaidSheet.
        llEdit?.setOnClickListener { v: View? -> onEditClicked(transaction, this, v!!) }
        tvRecordPayment?.setOnClickListener { v: View? ->
            onRecordPaymentClicked(
                transaction, this,
                v!!
            )
        }
        tvSendReminder?.setOnClickListener { v: View? ->
            onSendReminderClicked(
                transaction, this,
                v!!
            )
        }
        // Hidden here because this sheet layout is shared with bindUpcomingDetails, which is the
        // path that shows the pay button.
        tvPayFees?.setVisibility(View.GONE)
    }

    /**
     * Fills the payer's view of an unpaid instalment. It hides the relative date, edit, record and
     * reminder controls and offers pay buttons instead.
     */
    private fun bindUpcomingDetails(transaction: FeeTransaction) {
        tvName?.setText(transaction.getTransactionName())
        tvInstallment?.let {
            tvInstallment?.setText(String.format(Locale.getDefault(),
                getString(R.string.installment_number), transaction.getInstalmentNumber()
            ))
        }
        tvDate?.setVisibility(View.GONE)
        llEdit?.setVisibility(View.GONE)
        val feesWithTax: Double = DateUtils2.calculateAmount(
            transaction.getDiscountedAmount(), transaction.getTaxType(),
            transaction.getTaxValue()
        )

        tvAmount?.setText(
            DurationFormatter.PriceFormatter.getInstance().format(feesWithTax.toString())
        )
        tvDueDate?.setText(
            DateUtils3.formatDateString(
                transaction.getDueDate(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                DateUtils3.DATE_PATTERN
            )
        )
        if (!TextUtils.isEmpty(transaction.getRemarks())) {
            tvNotes?.visibility = View.VISIBLE
            tvNotes?.setText(
                String.format(
                    Locale.getDefault(),
                    "%s%s", getString(R.string.notes_with_colon),
                    transaction.getRemarks()
                )
            )
        } else {
            tvNotes?.visibility = View.GONE
        }
        tvRecordPayment?.setVisibility(View.GONE)
        tvSendReminder?.setVisibility(View.GONE)
        // Sets the default label first and replaces it only when the EMI flag equals YES, so the
        // label always matches the flag on this freshly built sheet.
        tvPayFees?.setText(getString(R.string.pay_fees))
        if (transaction.getEzEMIActive() ==
            CardTypes.YesNo.YES.value) {
            tvPayFees?.setText(getString(R.string.pay_full_fees))
            llPayFeesWithEzCred?.visibility = View.VISIBLE
            // The extra credit option is shown only for EMI-active transactions and routes to
            // onPayFullFeesClicked.
            llPayFeesWithEzCred?.setOnClickListener { v: View? ->
                onPayFullFeesClicked(
                    this, transaction, v!!
                )
            }
        } else {
            llPayFeesWithEzCred?.visibility = View.GONE
        }
        // Shown on both branches, so the plain pay button is always available on the upcoming
        // sheet.
        tvPayFees?.setVisibility(View.VISIBLE)
        tvPayFees?.setOnClickListener { v: View? ->
            onPayFeeClicked(
                transaction, this, v!!
            )
        }
    }

    /**
     * Tutors see the student name with the transaction name and number, while others see the
     * transaction name and number alone. Only tutors get the view record action.
     */
    private fun bindPaidDetails(transaction: FeeTransaction) {
        if (!presenter.isTutor()) {
            tvName?.setText(transaction.getTransactionName())
            tvInstallment?.let {
                tvInstallment?.setText(String.format(Locale.getDefault(),
                    getString(R.string.installment_number),
                    transaction.getInstalmentNumber()
                ))
            }
        } else {
            tvName?.setText(transaction.getStudent().getName())
            tvInstallment?.let {
                tvInstallment?.setText(String.format(Locale.getDefault(),
                    getString(R.string.installment_name_number),
                    transaction.getTransactionName(),
                    transaction.getInstalmentNumber()
                ))
            }
        }
        // Inserts the payment mode into the paid_by_paymentmode format string.
        tvPaymentMode?.let {
            tvPaymentMode?.setText(String.format(Locale.getDefault(),
                getString(R.string.paid_by_paymentmode),
                transaction.getPaymentMode()
            ))
        }
        val feesWithTax: Double = DateUtils2.calculateAmount(
            transaction.getDiscountedAmount(), transaction.getTaxType(),
            transaction.getTaxValue()
        )

        tvAmount?.setText(
            DurationFormatter.PriceFormatter.getInstance().format(feesWithTax.toString())
        )
        // Shows the receipt date rather than the due date, reformatted from the same timestamp
        // pattern.
        tvReceiptDate?.setText(
            DateUtils3.formatDateString(
                transaction.getReceiptDate(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                DateUtils3.DATE_PATTERN
            )
        )
        if (!TextUtils.isEmpty(transaction.getRemarks())) {
            tvNotes?.visibility = View.VISIBLE
            tvNotes?.setText(
                String.format(
                    Locale.getDefault(),
                    "%s%s", getString(R.string.notes_with_colon),
                    transaction.getRemarks()
                )
            )
        } else {
            tvNotes?.visibility = View.GONE
        }
        tvDownloadReceipt?.setOnClickListener { v: View? ->
            onDownloadReceiptClicked(transaction, this, v!!)
        }
        if (!presenter.isTutor()) {
            tvViewRecord?.setVisibility(View.GONE)
        } else {
            tvViewRecord?.setVisibility(View.VISIBLE)
            tvViewRecord?.setOnClickListener { v: View? ->
                onViewRecordClicked(
                    transaction, this, v!!
                )
            }
        }
    }

    /**
     * A receipt URL that is null or empty only shows a toast. With write-storage permission
     * granted, it starts DownloadPaymentReceiptService with the URL under param_download_url
     * inside a bundle stored as param_bundle. Without permission, it requests permission with code
     * 3 and starts no download.
     */
    private fun downloadReceipt(transaction: FeeTransaction) {
        if (!TextUtils.isEmpty(transaction.getReceiptUrl())) {
            val isPermissionGranted: Boolean =
                isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (isPermissionGranted) {
                val intent = Intent(activity, DownloadPaymentReceiptService::class.java)
                val bundle = Bundle()
                bundle.putString(
                    "param_download_url",
                    transaction.getReceiptUrl()
                )
                intent.putExtra("param_bundle", bundle)
                requireActivity().startService(intent)
                onCountUpdated(R.string.receipt_being_downloaded_check_notification)
            } else {
                val permissions: Array<Permission> = presenter.getPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                requestPermissionsLegacy(3, *permissions)
            }
        } else {
            showToast(getString(R.string.receipt_not_available_currently))
        }
    }

    /**
     * Any of the five request codes used by this fragment triggers a reload, whatever the result
     * code. For example, returning from PayFeeActivity with 776 reloads even if the payment was
     * cancelled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 776 || requestCode == 991 ||
                requestCode == 1234 || requestCode ==
                4521 || requestCode ==
                13222
        ) {
            presenter.fetchPayments(metaData?.userId!!, tab?.tabCategory!!)
        }
    }

    /**
     * Click handlers that take the fragment as a parameter. Each one dismisses the sheet it was
     * opened from.
     */
    companion object {

        /**
         * The metadata goes in as a Parcelable, while the tab is stored as a JSON string produced
         * by StateListSerializer, both under the base class's keys.
         */
        fun newInstance(data: MetaData?, tab: Tab): PaymentsFragment {
            val args = Bundle()
            args.putParcelable(BaseProfileTabFragment.metaDataKey, data)
            args.putString(BaseProfileTabFragment.tabKey, StateListSerializer().toJson(tab, Tab::class.java))
            val fragment = PaymentsFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Dismisses the sheet before checking the flag. Only active instalments go to
         * payWithEzCred with the transaction id, and inactive ones get a toast.
         */
        private fun onPayFullFeesClicked(
            fragment: PaymentsFragment, feeTransaction: FeeTransaction,
            view: View
        ) {
            fragment.unpaidSheet?.dismiss()
            if (feeTransaction.getIsActive() == CardTypes.YesNo.YES.value) {
                fragment.presenter.payWithEzCred(feeTransaction.getId())
            } else {
                fragment.showToast(fragment.getString(R.string.you_can_pay_fees_active_instalments_only))
            }
        }

        /**
         * Sends the one transaction as a single-item list under PARAM_TRANSACTIONS and uses
         * request 776 so that the list reloads on return. Inactive instalments only get a status
         * message.
         */
        private fun onPayFeeClicked(
            feeTransaction: FeeTransaction,
            fragment: PaymentsFragment,
            view: View
        ) {
            if (feeTransaction.getIsActive() == CardTypes.YesNo.YES.value) {
                val intent = Intent(fragment.activity, PayFeeActivity::class.java)
                val items = ArrayList<FeeTransaction>()
                items.add(feeTransaction)
                intent.putParcelableArrayListExtra("PARAM_TRANSACTIONS", items)
                fragment.startActivityForResult(intent, 776)
            } else {
                fragment.onStatusChanged(R.string.you_can_pay_fees_active_instalments_only)
            }
            fragment.unpaidSheet?.dismiss()
        }

        /**
         * The FeeRecord carries only the user fee id taken from the transaction. Request 13222
         * makes the list reload when the instalments screen closes.
         */
        private fun onEditClicked(
            feeTransaction: FeeTransaction,
            fragment: PaymentsFragment,
            view: View
        ) {
            val record = FeeRecord()
            record.setId(feeTransaction.getUserFeeId())
            val intent = Intent(fragment.activity, PaymentsInstallmentsActivity::class.java)
            intent.putExtra("param_fee_record", record)
            fragment.startActivityForResult(intent, 13222)
            fragment.unpaidSheet?.dismiss()
        }

        /**
         * Only active instalments open RecordPaymentActivity, with the whole transaction as an
         * extra and request 4521.
         */
        private fun onRecordPaymentClicked(
            feeTransaction: FeeTransaction,
            fragment: PaymentsFragment,
            view: View
        ) {
            if (feeTransaction.getIsActive() == CardTypes.YesNo.YES.value) {
                val intent = Intent(fragment.activity, RecordPaymentActivity::class.java)
                intent.putExtra("param_fee_transaction", feeTransaction)
                fragment.startActivityForResult(intent, 4521)
            } else {
                fragment.onStatusChanged(R.string.make_instalment_active_first)
            }
            fragment.unpaidSheet?.dismiss()
        }

        /**
         * For active instalments, asks the presenter to send a reminder using the user fee id, the
         * transaction id and the current user type. Inactive ones get make_instalment_active_first
         * instead.
         */
        private fun onSendReminderClicked(
            feeTransaction: FeeTransaction,
            fragment: PaymentsFragment,
            view: View
        ) {
            if (feeTransaction.getIsActive() == CardTypes.YesNo.YES.value) {
                fragment.presenter.sendReminder(
                    feeTransaction.getUserFeeId(),
                    feeTransaction.getId(),
                    fragment.presenter.getUserType()
                )
            } else {
                fragment.onStatusChanged(R.string.make_instalment_active_first)
            }
            fragment.unpaidSheet?.dismiss()
        }

        /**
         * Logs the receipt event with an empty property map before starting the download, then
         * closes the paid sheet.
         */
        private fun onDownloadReceiptClicked(
            feeTransaction: FeeTransaction,
            fragment: PaymentsFragment,
            view: View
        ) {
            AnalyticsTracker.logEvent("Profile_Course Receipt", HashMap<String, Any>(), fragment.requireContext())
            if (fragment.presenter.isTutor()) {
                fragment.downloadReceipt(feeTransaction)
            } else {
                fragment.downloadReceipt(feeTransaction)
            }
            fragment.paidSheet?.dismiss()
        }

        /**
         * Opens the same instalments screen and request code as onEditClicked, but from the paid
         * sheet, so it dismisses paidSheet instead.
         */
        private fun onViewRecordClicked(
            feeTransaction: FeeTransaction,
            fragment: PaymentsFragment,
            view: View
        ) {
            val record = FeeRecord()
            record.setId(feeTransaction.getUserFeeId())
            val intent = Intent(fragment.activity, PaymentsInstallmentsActivity::class.java)
            intent.putExtra("param_fee_record", record)
            fragment.startActivityForResult(intent, 13222)
            fragment.paidSheet?.dismiss()
        }
    }
}
