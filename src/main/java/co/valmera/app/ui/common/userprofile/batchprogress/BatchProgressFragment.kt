/*
 * Shows a profile tab listing the batches a user belongs to, with an injected presenter that
 * fetches data and reports back through the BatchProgressView callbacks. onAttach reads the opened
 * batch code from the arguments, requires the host to be a LoadingListener, then injects and
 * attaches the presenter. onViewReady wires swipe refresh and the adapter and starts the first
 * load. Presenter results arrive in showBatches, showEmptyState and showBatchSelector, which
 * switch between the list and the empty layout and clear the host's loading flag. Role checks on
 * the presenter decide which screen a row opens, what the empty-state button does and which
 * bottom-sheet options appear.
 */
package co.valmera.app.ui.common.userprofile.batchprogress

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.ui.common.userprofile.base.BaseProfileTabFragment
import co.valmera.app.ui.common.utils.dialogs.CommonInputDialog
import co.valmera.app.ui.common.utils.multiitemselector.SelectMultiItemActivity
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.studentDetails.studentattendance.StudentAttendanceActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import batchprogress.BatchProgressView
import batchprogress.BatchProgressMvpPresenter
import app.support.AppConstants
import serialization.StateListSerializer
import app.support.ViewUtils
import co.valmera.app.databinding.FragmentBatchProgressBinding
import dialogs.ConfirmationDialog
import listeners.InputDialogListener
import events.BatchRefreshEvent
import events.ProfileRefreshEvent
import javax.inject.Inject

class BatchProgressFragment : BaseProfileTabFragment(), BatchProgressView {

    /**
     * Both factories put the metadata and the tab, serialized with StateListSerializer, into the
     * arguments bundle.
     */
    companion object Factory {
        fun newInstance(data: MetaData?, tab: Tab): BatchProgressFragment {
            val bundle = bundleOf(metaDataKey to data, tabKey to StateListSerializer().serialize(tab, Tab::class.java))
            val fragment = BatchProgressFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Also stores a batch code, which onAttach copies into batchCode so that onItemClick can
         * let tutors without full access open that one batch.
         */
        fun newInstanceWithBatchCode(data: MetaData?, tab: Tab, batchCode: String?): BatchProgressFragment {
            val bundle = bundleOf(metaDataKey to data, tabKey to StateListSerializer().serialize(tab, Tab::class.java), openedBatchCodeKey to batchCode)
            val fragment = BatchProgressFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Assigned in onCreateView, so any binding access before the view is inflated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentBatchProgressBinding
    /**
     * Created in onViewReady, so until then the adapter?. calls in showBatches do nothing.
     */
    private var adapter: BatchProgressAdapter? = null
    /**
     * The host activity, captured in onAttach, which gets the loading flag cleared whenever the
     * list or the empty state is shown.
     */
    private var listener: LoadingListener? = null
    /**
     * Only built for students in onViewReady; for other roles it stays null, so the isAdded ==
     * false check in handleAddAction fails and nothing is shown.
     */
    private var batchCodeDialog: CommonInputDialog? = null
    /**
     * Read from the arguments on every attach; null when the fragment was built with newInstance.
     */
    var batchCode: String? = null
        private set
    /**
     * Replaced on every showBottomSheetForStudent call; each option handler dismisses this latest
     * sheet before acting.
     */
    private var bottomSheet: BottomSheetDialog? = null
    /**
     * These views are looked up from each newly inflated sheet; tvOption2 and tvOption3 are only
     * assigned when the presenter reports a tutor.
     */
    private var tvOption1: TextView? = null
    private var tvOption3: TextView? = null
    private var tvOption2: TextView? = null
    private var tvCancel: TextView? = null

    /**
     * Injected in onAttach through injectDependencies, so it is not ready before attach;
     * handleAddAction checks isInitialized before using it.
     */
    @Inject
    lateinit var presenter: BatchProgressMvpPresenter<BatchProgressView>

    /**
     * Returns without any setup when tab is null. The adapter gets !isStudent(), and the first
     * load runs only when the fragment is attached and the base class is not already loading.
     */
    override fun onViewReady(view: View) {
        tab ?: return
        if (presenter.isStudent()) showEnterBatchCodeDialog()
        binding.swipeRefreshLayout.setOnRefreshListener {
            this.refreshOnSwipe()
        }
        adapter = BatchProgressAdapter(!presenter.isStudent())
        adapter?.setListener(object : BatchProgressAdapter.Listener {
            // Students and parents open any batch in StudentBatchDetailsActivity. Other roles need
            // fullAccess or a case-insensitive match with the opened code: with "AB12" opened, an
            // item "ab12" opens, while "cd34" without full access does nothing.
            override fun onItemClick(fullAccess: Boolean, batchCode: String?) {
                if (presenter.isStudent() || presenter.isParent()) {
                    val intent = Intent(requireContext(), StudentBatchDetailsActivity::class.java)
                    intent.putExtra("PARAM_BATCH_CODE", batchCode)
                    startActivity(intent)
                } else if (fullAccess || this@BatchProgressFragment.batchCode?.equals(batchCode, true) == true) {
                    // Without full access only the batch this profile was opened from can be viewed
                    val intent = Intent(requireContext(), BatchDetailsActivity::class.java)
                    intent.putExtra("PARAM_BATCH_CODE", batchCode)
                    startActivity(intent)
                }
            }

            // The student id comes from the profile metadata, not from the row; the row supplies
            // the batch fields.
            override fun onOptionsClick(batchId: Int, batchCode: String, isActive: Int, createdDate: String?) {
                showBottomSheetForStudent(metaData?.studentId, batchCode, isActive, createdDate, batchId)
            }

        })
        binding.rvBatches.layoutManager = LinearLayoutManager(requireContext())
        binding.rvBatches.adapter = adapter
        if (attached && !isLoading()) {
            loadBatches()
        }
    }

    /**
     * Reloads this tab, then posts BatchRefreshEvent for both flag values and a
     * ProfileRefreshEvent on the application event bus; the cast throws ClassCastException if the
     * application is not a ValmeraApplication.
     */
    override fun postRefreshEventsOnResume() {
        loadBatches()
        (requireContext().applicationContext as ValmeraApplication).eventBus.send(BatchRefreshEvent(true))
        (requireContext().applicationContext as ValmeraApplication).eventBus.send(BatchRefreshEvent(false))
        (requireContext().applicationContext as ValmeraApplication).eventBus.send(ProfileRefreshEvent())
    }

    /**
     * Same sequence as postRefreshEventsOnResume: reload, then the two batch events and the
     * profile event.
     */
    override fun postRefreshEventsOnStart() {
        loadBatches()
        (requireContext().applicationContext as ValmeraApplication).eventBus.send(BatchRefreshEvent(true))
        (requireContext().applicationContext as ValmeraApplication).eventBus.send(BatchRefreshEvent(false))
        (requireContext().applicationContext as ValmeraApplication).eventBus.send(ProfileRefreshEvent())
    }

    /**
     * A denied permission still triggers a plain reload of the list.
     */
    override fun onPermissionsDenied() {
        loadBatches()
    }

    /**
     * Only stops the swipe spinner; the host's loading flag is left unchanged here.
     */
    override fun onNetworkError() {
        if (binding.swipeRefreshLayout.isRefreshing) binding.swipeRefreshLayout.setRefreshing(false)
    }

    /**
     * Turns the swipe spinner on if it is not already showing.
     */
    override fun onSuccess() {
        if (!binding.swipeRefreshLayout.isRefreshing) binding.swipeRefreshLayout.setRefreshing(true)
    }

    /**
     * Hides the empty state first, then opens the multi-select picker with request code 1234,
     * which is the only code onActivityResult handles.
     */
    override fun showBatchSelector(batchesList: ArrayList<BatchBaseModel>) {
        showBatchList()
        val intent = Intent(requireContext(), SelectMultiItemActivity::class.java)
        intent.putParcelableArrayListExtra("param_selectable_list", batchesList)
        startActivityForResult(intent, 1234)
    }

    /**
     * Message and button depend on role. Tutors see the profile name followed by the not-added
     * text and an add button, parents see no button, and everyone else gets a request-to-join
     * button. All button clicks go through handleAddAction.
     */
    @SuppressLint("SetTextI18n")
    override fun showEmptyState() {
        binding.layoutNoData.root.visibility = View.VISIBLE
        binding.rvBatches.visibility = View.GONE
        binding.layoutNoData.ivNoData.visibility = View.GONE
        listener?.setLoading(false)
        if (presenter.isTutor()) {
            binding.layoutNoData.tvNoData.text = metaData?.name + getString(R.string.is_not_added_to_any_batch)
            binding.layoutNoData.btnNoData.visibility = View.VISIBLE
            binding.layoutNoData.btnNoData.text = getString(R.string.add_to_batch)
        } else if (presenter.isParent()) {
            binding.layoutNoData.tvNoData.text = getString(R.string.your_ward_not_added_to_batch)
            binding.layoutNoData.btnNoData.visibility = View.GONE
        } else {
            binding.layoutNoData.tvNoData.text = getString(R.string.you_arent_added_to_any_batch)
            binding.layoutNoData.btnNoData.visibility = View.VISIBLE
            binding.layoutNoData.btnNoData.text = getString(R.string.request_to_join)
        }
        binding.layoutNoData.btnNoData.setOnClickListener {
            onAddButtonClick()
        }
    }


    /**
     * Acts only on request 1234 with RESULT_OK, non-null data and metadata present. Missing name,
     * mobile or email values are sent as empty strings, and a missing selection is sent as an
     * empty list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1234 -> if (resultCode == Activity.RESULT_OK && data != null && metaData != null) {
                // The student needs a mobile number or an e-mail to be added to batches
                if (ViewUtils.isNotEmpty(metaData?.mobile) || ViewUtils.isNotEmpty(metaData?.email)) {
                    // Sends the profile's contact details together with the batches chosen in
                    // SelectMultiItemActivity.
                    presenter.addStudentToBatches(metaData?.name ?: "", metaData?.mobile ?: "", data.getParcelableArrayListExtra("param_selected_items")
                            ?: ArrayList(), metaData?.email ?: "")
                } else {
                    return
                }
            }
        }
    }


    /**
     * The batch code is read before the type check. Injection must come before attachView, because
     * the presenter field is only filled by injectDependencies.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        batchCode = arguments?.getString(openedBatchCodeKey)
        // A host that does not implement LoadingListener makes attach fail with a
        // RuntimeException.
        when (context is LoadingListener) {
            true -> {
                this.listener = context
                injectDependencies()
                presenter.attachView(this)
            }
            else -> {
                throw RuntimeException("$context must implement OnFragmentInteractionListener")
            }
        }
    }

    /**
     * Detaches the presenter so it stops calling this view once the fragment leaves its activity.
     */
    override fun onDetach() {
        super.onDetach()
        presenter.detachView()
    }

    private fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBatchProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun refreshOnSwipe() {
        loadBatches()
    }

    private fun onAddButtonClick() {
        handleAddAction()
    }

    /**
     * For students, shows the batch-code dialog only if it exists and is not already added, which
     * avoids a second show. For tutors, asks the presenter for addable batches only when
     * canAddStudentToBatch allows it. Any other role does nothing.
     */
    private fun handleAddAction() {
        if (this::presenter.isInitialized) {
            if (presenter.isStudent()) {
                if (batchCodeDialog?.isAdded == false) {
                    batchCodeDialog?.show(childFragmentManager, CommonInputDialog.TAG)
                }
            } else if (presenter.isTutor()) {
                if (presenter.canAddStudentToBatch()) {
                    presenter.fetchBatchesToAdd()
                }
            }
        }
    }

    /**
     * Needs both the user id and the tab category; if either is null, nothing is fetched and
     * loading is not set, so the screen stays as it was.
     */
    override fun loadBatches() {
        if (metaData?.userId != null && tab?.tabCategory != null) {
            presenter.fetchBatchProgress(metaData?.userId!!, tab?.tabCategory!!)
            setLoading(true)
        }
    }

    /**
     * Shows the list layout before replacing the adapter items, which also clears the host loading
     * flag.
     */
    override fun showBatches(batches: ArrayList<BatchProgressModel>) {
        showBatchList()
        adapter?.setItems(batches)
    }

    /**
     * Counterpart of showEmptyState: shows the recycler, hides the no-data layout and ends the
     * host's loading state.
     */
    private fun showBatchList() {
        binding.layoutNoData.root.visibility = View.GONE
        binding.rvBatches.visibility = View.VISIBLE
        listener?.setLoading(false)
    }

    //region Enter Batch Code Dialog
    private fun showEnterBatchCodeDialog() {
        // Built once per onViewReady for students; it is only shown later from handleAddAction.
        batchCodeDialog = CommonInputDialog.newInstance(getString(R.string.enter_batch_code), getString(R.string.cancel), getString(R.string.ok), getString(R.string.fragment_batch_info_tv_batch_code_text), false, null)
        batchCodeDialog?.setListener(object : InputDialogListener {
            // Clears the typed text so the next opening starts empty.
            override fun onNegativeClick(text: String) {
                batchCodeDialog?.setInputText("")
                batchCodeDialog?.dismiss()
            }

            // Empty input shows a toast and keeps the dialog open. Otherwise the code is
            // lowercased before joining, for example "AB12" becomes "ab12", and sent with the
            // profile's student id.
            override fun onPositiveClick(text: String) {
                if (TextUtils.isEmpty(text)) {
                    showToast(getString(R.string.batch_code_cant_empty))

                } else {
                    batchCodeDialog?.setInputText("")
                    dismissActivityDialog()
                    presenter.joinBatch(text.lowercase(), metaData?.studentId)
                    batchCodeDialog?.dismiss()
                }
            }
        })
    }
    //endregion

    private fun openAttendanceHistory(
        studentId: Int?,
        batchCode: String,
        batchId: Int,
        createdDate: String?,
        view: View
    ) {
        // Closes the sheet first. A null studentId launches nothing; otherwise the id is wrapped
        // in a StudentBaseModel and passed along with the batch extras.
        bottomSheet?.dismiss()
        studentId?.let {
            val intent = Intent(context, StudentAttendanceActivity::class.java)
            intent.putExtra("PARAM_BATCH_CODE", batchCode)
            intent.putExtra("PARAM_BATCH_ID", batchId)
            intent.putExtra("PARAM_BATCH_CREATED_DATE", createdDate)
            val temp = StudentBaseModel()
            temp.setStudentId(it)
            intent.putExtra("PARAM_STUDENT", temp)
            startActivity(intent)
        }
    }

    private fun showToggleActiveDialog(
        isActive: Int,
        studentId: Int?,
        batchCode: String,
        view: View
    ) {
        // The current isActive value chooses the wording: YES shows the make-inactive image, title
        // and message, anything else the make-active ones. The same value is passed to the
        // presenter on confirm.
        bottomSheet?.dismiss()
        ConfirmationDialog(requireContext(), code = 1,
                image = if (isActive == AppConstants.YesNo.YES.value) R.drawable.ic_unpublish_course else R.drawable.ic_publish_course,
                title = getString(if (isActive == AppConstants.YesNo.YES.value) R.string.make_inactive else R.string.make_active),
                subtitle = if (isActive == AppConstants.YesNo.YES.value) String.format(getString(R.string.are_you_sure_you_wannna_make_inactive_batch), metaData?.name
                        ?: "") else String.format(getString(R.string.are_you_sure_you_wannna_make_active_batch), metaData?.name
                        ?: ""),
                buttonText = getString(R.string.okay),
                listener = object : ConfirmationDialog.Listener {
                    override fun onConfirm(requestCode: Int) {
                        // Sends the current status, not the target one; the presenter receives
                        // isActive exactly as the row reported it.
                        presenter.updateStudentActiveStatus(studentId, batchCode, isActive)
                    }

                    override fun onCancel(requestCode: Int) {
                    }


                }, showInfo = false, infoText = "").show()

    }

    private fun showDeleteDialog(
        studentId: Int?,
        batchCode: String,
        view: View
    ) {
        // Closes the sheet, then asks for confirmation; the dialog's message includes the profile
        // name, or an empty string when there is none.
        bottomSheet?.dismiss()
        ConfirmationDialog(requireContext(), code = 1,
                image = R.drawable.ic_delete_dialog,
                title = getString(R.string.delete),
                subtitle = String.format(getString(R.string.are_you_sure_you_wannna_delete_from_batch), metaData?.name
                        ?: ""),
                buttonText = getString(R.string.okay),
                listener = object : ConfirmationDialog.Listener {
                    override fun onConfirm(requestCode: Int) {
                        presenter.isTutor()
                        // Runs only on confirm; cancelling the dialog leaves the student in the
                        // batch.
                        presenter.removeStudentFromBatch(studentId, batchCode)
                    }

                    override fun onCancel(requestCode: Int) {
                    }
                },
                showInfo = false, infoText = "").show()

    }

    private fun showBottomSheetForStudent(
        studentId: Int?,
        batchCode: String,
        isActive: Int,
        createdDate: String?,
        batchId: Int
    ) {
        // Builds a new sheet on every call. The attendance option is always shown, and tutors also
        // get the active toggle and delete options. If isActive is neither YES nor NO, the toggle
        // keeps the layout's own text.
        bottomSheet = BottomSheetDialog(requireContext())
        val view1: View = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
        tvOption1 = view1.findViewById(R.id.tv_option_1)
        tvOption1?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_calendar_outline, 0, 0, 0)
        tvOption1?.text = getString(R.string.view_attendance_history)
        tvOption1?.visibility = View.VISIBLE

        if (presenter.isTutor()) {
            tvOption2 = view1.findViewById(R.id.tv_option_2)
            tvOption2?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_inactive, 0, 0, 0)
            if (isActive == AppConstants.YesNo.YES.value) {
                tvOption2?.text = getString(R.string.make_inactive_in_batch)
            } else if (isActive == AppConstants.YesNo.NO.value) {
                tvOption2?.text = getString(R.string.make_active_in_batch)
            }
            tvOption2?.visibility = View.VISIBLE

            tvOption3 = view1.findViewById(R.id.tv_option_3)
            tvOption3?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new, 0, 0, 0)
            tvOption3?.text = getString(R.string.dalete_from_batch)
            tvOption3?.visibility = View.VISIBLE
        }

        tvCancel = view1.findViewById(R.id.tv_cancel)
        tvCancel?.setOnClickListener { onBottomSheetCancelClick() }

        bottomSheet?.setContentView(view1)

        tvOption1?.setOnClickListener {
            openAttendanceHistory(studentId, batchCode, batchId, createdDate, it)
        }

        // Listeners are attached through ?. so non-tutors, whose option fields stay unassigned,
        // get no handler.
        tvOption2?.setOnClickListener {
            showToggleActiveDialog(isActive, studentId, batchCode, it)
        }

        tvOption3?.setOnClickListener {
            showDeleteDialog(studentId, batchCode, it)
        }

        bottomSheet?.show()

    }

    private fun onBottomSheetCancelClick() {
        bottomSheet?.dismiss()
    }

    /**
     * Must be implemented by the host activity; onAttach rejects any other context.
     */
    interface LoadingListener {
        fun setLoading(loading: Boolean)
    }
}
