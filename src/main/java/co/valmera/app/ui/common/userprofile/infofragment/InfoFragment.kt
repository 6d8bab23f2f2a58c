/*
 * Shows one profile tab as a list of expandable info sections and sends each row action to the
 * matching screen, dialog or download. The injected presenter is attached in onCreateView, fetches
 * the data, and calls back onInfoLoaded, which rebuilds the adapter from the returned sections and
 * re-expands the section held in currentPosition. Section edits go to EditUserProfile with request
 * 1001, and parent add or edit goes to AddEditParentActivity with request 101. onActivityResult
 * either patches one section in place or fetches everything again. selectedItem and
 * selectedPosition keep the section whose editor waits for OTP verification, and
 * beneficiaryNameEmpty carries a flag from showSection to the edit result.
 */
package co.valmera.app.ui.common.userprofile.infofragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog

import androidx.core.view.ViewCompat

import co.valmera.app.R
import co.valmera.app.data.model.chat.DbParticipant
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity
import co.valmera.app.ui.common.edituserprofile.EditUserProfile
import co.valmera.app.ui.common.edituserprofile.bottomsheets.OtpVerifyBottomSheet
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.ui.common.userprofile.base.BaseProfileTabFragment
import co.valmera.app.ui.common.userprofile.editparent.AddEditParentActivity

import serialization.StateListSerializer

import app.support.AppConstants
import app.support.CardTypes
import app.support.ErrorLogger
import app.support.FileHelper
import app.support.FileOpener

import java.io.File

import javax.inject.Inject

import app.analytics.AnalyticsTracker

import studentprofile.InfoAdapter
import studentprofile.InfoFieldListener
import studentprofile.InfoFieldMvpPresenter

import callbacks.BottomSheetCallback

import utils.isEqualTo
import utils.isNotNullAndNotEmpty
import utils.isOne
import app.support.ViewUtils.isTrue

import co.valmera.app.databinding.FragmentInfoBinding

import dialogs.ConfirmationDialog

import ll.DownloadError
import ll.DownloadListener
import ll.Downloader

/**
 * Serves as the presenter's view, the adapter's row listener and the OTP bottom sheet's callback,
 * so most methods here are called back from those three rather than from inside this class.
 */
class InfoFragment : BaseProfileTabFragment(), InfoFieldListener, BottomSheetCallback {

    /**
     * The host activity must implement this, because onAttach throws otherwise. It is told the
     * user's name whenever section 1 carries a non-empty "name" sub-section, on load and after an
     * edit.
     */
    interface OnFragmentInteractionListener {
        fun onNameUpdated(name: String)
    }

    companion object Factory {
        /**
         * Metadata goes in as a parcelable and the tab as a JSON string, both under keys defined
         * by BaseProfileTabFragment.
         */
        fun newInstance(data: MetaData?, tab: Tab): InfoFragment {
            val args = Bundle()
            args.putParcelable(BaseProfileTabFragment.metaDataKey, data)
            args.putString(BaseProfileTabFragment.tabKey, StateListSerializer().toJson(tab, Tab::class.java))
            val fragment = InfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Bound to one parent row when the delete option is tapped. On confirm it asks the presenter
     * to delete, using -1 for a missing student or parent id. On cancel it only logs an analytics
     * event with no parameters. The dialog position argument is not used either way.
     */
    private inner class ParentDeleteListener(val fragment: InfoFragment, val model: InfoItemModel) : ConfirmationDialog.Listener {
        override fun onConfirm(position: Int) {
            val studentId = fragment.metaData?.studentId ?: -1
            val parentId = model.parentId
            fragment.presenter.deleteParent(studentId, parentId ?: -1)
        }

        override fun onCancel(position: Int) {
            val map = hashMapOf<String, Any>()
            AnalyticsTracker.logEvent("Profile_Delete Cancel", map, fragment.requireContext())
        }

    }

    /**
     * Injected in injectDependencies during onCreateView, so it is uninitialised before the view
     * exists, which is why onPermissionsDenied checks isInitialized.
     */
    @Inject
    lateinit var presenter: InfoFieldMvpPresenter<InfoFieldListener>
    var activityListener: OnFragmentInteractionListener? = null
    private lateinit var binding: FragmentInfoBinding
    /**
     * True only when the presenter reports both admin view and editable. onInfoLoaded reads it
     * once per load and hands it to the adapter.
     */
    val canEditProfile: Boolean get() = presenter.isAdminView() && presenter.isEditable()
    /**
     * Replaced wholesale by each onInfoLoaded, and edited in place by removeSection and
     * onActivityResult, so those need a completed load first.
     */
    private lateinit var options: ArrayList<InfoAdapterModel>
    private lateinit var adapter: InfoAdapter
    /**
     * Created once and reused, with a freshly inflated content view set on every
     * showParentOptionsSheet call.
     */
    private var bottomSheet: BottomSheetDialog? = null
    private var editOptionView: TextView? = null
    private var deleteOptionView: TextView? = null
    private var cancelView: TextView? = null
    /**
     * Remembers the section tapped in showSection so the editor can be opened after OTP
     * verification through onRetry3.
     */
    private var selectedItem: InfoAdapterModel? = null
    private var selectedPosition = -1
    /**
     * Set when any sub-section keyed "beneficiary_name" (case-insensitive) has an empty value. It
     * then skips the OTP step and later triggers a success message on a section 3 result.
     */
    private var beneficiaryNameEmpty = false
    /**
     * Index of the section to expand after the next load. It starts at 0, becomes 1 after a
     * refresh or a parent result, becomes the edited index after a section 3 result, and follows
     * the user's taps in removeSection.
     */
    private var currentPosition = 0
    private var hintLayout: LinearLayout? = null
    private var closeHintView: ImageView? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            activityListener = context
        } else {
            throw RuntimeException(
                    "$context must implement OnFragmentInteractionListener"
            )
        }
    }

    /**
     * Injection has to happen here, before the view is used, so that the presenter exists when
     * onViewReady wires the refresh listener.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        injectDependencies()
        binding = FragmentInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun injectDependencies() {
        // attachView must follow inject, since the presenter field is only assigned by the
        // component.
        createActivityComponent()!!.inject(this)
        presenter.attachView(this)
    }

    override fun onViewReady(view: View) {
        // Pull-to-refresh fetches again with the tab category, or -1 without a tab. The !! throws
        // if metaData or its userId is null.
        binding.swipeRefresh.setOnRefreshListener { presenter.fetchInfo(metaData?.userId!!, tab?.tabCategory ?: -1) }
        hintLayout = view.findViewById(R.id.ll_hint)
        closeHintView = view.findViewById(R.id.iv_close_hint)
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false)
        // The first fetch starts only when attached and no load is running, so recreating the view
        // does not fire a second request.
        if (attached && !isLoading()) onPermissionsDenied()
    }

    /**
     * Starts a fetch and marks loading, but only once the presenter has been injected, since this
     * can be called before onCreateView.
     */
    override fun onPermissionsDenied() {
        if (::presenter.isInitialized) {
            presenter.fetchInfo(metaData?.userId!!, tab?.tabCategory ?: -1)
            setLoading(true)
        }
    }


    /**
     * Turning the spinner off only touches the view when it is currently spinning.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) binding.swipeRefresh.isRefreshing = true
        else if (binding.swipeRefresh.isRefreshing) binding.swipeRefresh.isRefreshing = false
    }

    /**
     * Both branches leave the swipe spinner stopped. The loading flag only decides whether its
     * current state is checked first.
     */
    override fun setLoading2(loading: Boolean) {
        if (loading) binding.swipeRefresh.isRefreshing = false
        else if (binding.swipeRefresh != null && binding.swipeRefresh.isRefreshing) binding.swipeRefresh.isRefreshing = false
    }

    override fun showSection(item: InfoAdapterModel, position: Int) {
        // International organisations open the editor directly and skip the OTP check.
        if (presenter.getOrganizationDetails()?.isInternational.isTrue()) {
            openEditProfile(item, position)
            return
        }
        selectedItem = item
        selectedPosition = position
        beneficiaryNameEmpty = false
        item.subSections?.forEach {
            if (it.key.equals("beneficiary_name", true) && it.value.isNullOrEmpty())
                beneficiaryNameEmpty = true
        }
        // A 12-character number loses its first three characters, e.g. "123456789012" becomes
        // "456789012". Other lengths pass through unchanged, and any exception yields "", which
        // later skips the OTP step.
        val phoneNumber: String? = try {
            if (presenter.getPhoneNumber()?.length.isEqualTo(12)) {
                presenter.getPhoneNumber()?.removeRange(0, 3)
            } else {
                presenter.getPhoneNumber()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

        // OTP is required only for the section named exactly "Bank Details" with a beneficiary
        // name present, a non-empty phone number and a non-international organisation. Otherwise
        // the editor opens at once.
        if (!beneficiaryNameEmpty && item.sectionName.equals("Bank Details") && phoneNumber.isNotNullAndNotEmpty()
                && !presenter.getOrganizationDetails()?.isInternational.isOne())
            OtpVerifyBottomSheet(vmFactory, null, this, otpSource = "bank_update",
                    mobile = phoneNumber)
                    .show(childFragmentManager, "OtpVerifyBottomSheet")
        else
            openEditProfile(item, position)
    }


    /**
     * Packs the participant as a parcel under "Participant_Parcel" for the chat screen.
     */
    fun openChatWindow(name: String, id: Int, imageUrl: String) {
        val intent = Intent(requireContext(), ChatWindowActivity::class.java)
        val participant = DbParticipant().apply {
            this.name = name
            userId = id
            this.imageUrl = imageUrl
        }
        intent.putExtra("Participant_Parcel", participant)
        startActivity(intent)
    }

    override fun onAddParent() {
        val intent = Intent(requireContext(), AddEditParentActivity::class.java)
        intent.putExtra("EXTRA_STUDENT_ID", metaData?.studentId)
        // Request 101 makes onActivityResult fetch again and expand section 1 when the result is
        // OK.
        startActivityForResult(intent, 101)
    }

    /**
     * Accordion toggle. It collapses whichever section is expanded. If that was the tapped one,
     * everything stays collapsed. Otherwise the tapped section expands, is remembered and is
     * scrolled to. Example: with 2 open, tapping 2 closes it, and tapping 4 closes 2 and opens 4.
     */
    override fun removeSection(position: Int) {
        options.find { it.isExpended }?.also {
            val prevSelectedIndex = options.indexOf(it)
            it.isExpended = false
            options[prevSelectedIndex] = it

            if (prevSelectedIndex == position) {
                adapter.notifyDataSetChanged()
                return
            }
        }

        options[position].also {
            it.isExpended = true
            options[position] = it
        }
        adapter.notifyDataSetChanged()
        currentPosition = position
        binding.recyclerView.scrollToPosition(position)
    }

    override fun onInfoLoaded(infoResponseModel: InfoResponseModel) {
        // The hint shows only for an admin with hint access viewing a student card. Closing it
        // hides the layout and reports the closing to the presenter.
        if (presenter.isAdminView() && presenter.hasHintAccess()) {
            if (metaData != null && metaData?.type == CardTypes.UserType.STUDENT.value) {
                hintLayout?.visibility = View.VISIBLE
                closeHintView?.setOnClickListener {
                    presenter.setHintClosed(false)
                    hintLayout?.visibility = View.GONE
                }
            }
        }

        // Only when the first section has id 1 are its "name" sub-sections (case-insensitive) with
        // a value forwarded to the host.
        if (infoResponseModel.data.responseData.size > 0 && infoResponseModel.data.responseData[0].sectionId == 1) {
            val subSections = infoResponseModel.data.responseData[0].subSections
            if (subSections != null && subSections.size > 0) {
                for (model in subSections) {
                    if (model.subSectionName != null && model.subSectionName.equals("name", true)) {
                        model.value?.let { activityListener?.onNameUpdated(it) }
                    }
                }
            }
        }
        // The adapter and layout manager are rebuilt on every load. isSelf compares the profile's
        // userId with the logged-in user's id.
        options = infoResponseModel.data.responseData
        val canEditProfile = canEditProfile
        val isAdmin = presenter.isAdminView()
        val isSelf = metaData?.userId == presenter.getLoggedInUser().id
        adapter = InfoAdapter(canEditProfile, isAdmin, isSelf, options, this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Restores the remembered expanded section. An empty list skips this, because
        // removeSection indexes into options.
        if (options.size > 0) removeSection(currentPosition)
    }

    override fun onChatClick(itemModel: InfoItemModel) {
        trackEvent("profile_chat_click")
        // The sub-section name serves as the participant name, and a missing name or icon becomes
        // an empty string.
        openChatWindow(itemModel.subSectionName ?: "", itemModel.id, itemModel.iconUrl ?: "")
    }

    override fun onDataRefresh() {
        //fetch user data
        presenter.fetchInfo(metaData?.userId!!, tab?.tabCategory ?: -1)
        // Set after the fetch call, so the load that follows expands section index 1.
        currentPosition = 1
    }

    override fun onRemoveParent(itemModel: InfoItemModel) {
        showParentOptionsSheet(itemModel)
    }

    /**
     * Builds the edit or delete sheet for one parent row. Each call reinflates the layout and
     * rebinds all three click listeners to the given model.
     */
    private fun showParentOptionsSheet(model: InfoItemModel) {
        if (bottomSheet == null) {
            bottomSheet = BottomSheetDialog(requireContext())
        }
        val view: View = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
        editOptionView = view.findViewById<TextView>(R.id.tv_option_1)
        editOptionView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_pencil_grey, 0, 0, 0)
        editOptionView?.text = getString(R.string.edit_parent)
        editOptionView?.visibility = View.VISIBLE

        deleteOptionView = view.findViewById<TextView>(R.id.tv_option_2)
        deleteOptionView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new, 0, 0, 0)
        deleteOptionView?.text = getString(R.string.delete_parent_alert_msg)
        deleteOptionView?.visibility = View.VISIBLE

        cancelView = view.findViewById<TextView>(R.id.tv_cancel)
        cancelView?.setOnClickListener { bottomSheet?.dismiss() }


        bottomSheet?.setContentView(view)

        // Edit passes the parent's id, name, number (value), email (value2) and signed-up flag,
        // with request 101 so an OK result fetches again.
        editOptionView?.setOnClickListener {
            bottomSheet?.dismiss()
            val intent = Intent(requireContext(), AddEditParentActivity::class.java)
            intent.putExtra("EXTRA_STUDENT_ID", metaData?.studentId)
            intent.putExtra("EXTRA_PARENT_ID", model.id)
            intent.putExtra("EXTRA_USER_NAME", model.subSectionName)
            intent.putExtra("EXTRA_USER_NUMBER", model.value)
            intent.putExtra("EXTRA_USER_EMAIL", model.value2)
            intent.putExtra("SIGNED_UP_KEY", model.signedUp)
            startActivityForResult(intent, 101)
        }
        deleteOptionView?.setOnClickListener {
            // Stops if the fragment is no longer attached to a context, before the sheet is
            // dismissed.
            val context = context ?: return@setOnClickListener
            bottomSheet?.dismiss()

            val listener = ParentDeleteListener(this@InfoFragment, model)
            ConfirmationDialog(context,
                    code = 1,
                    image = R.drawable.ic_delete_dialog,
                    title = getString(R.string.delete_confirmation),
                    subtitle = String.format(getString(R.string.you_are_about_to_remove_name),
                            model.subSectionName ?: ""),
                    buttonText = getString(R.string.remove_caps),
                    listener = listener).show()
        }
        bottomSheet?.show()
    }

    /**
     * The user id travels as a String extra.
     */
    override fun onEditItem(userId: Int) {
        val intent = Intent(activity, UserProfileActivity::class.java)
        intent.putExtra("EXTRA_USER_ID", userId.toString())
        startActivity(intent)
    }

    override fun onSheetCancelled() {
    }

    override fun onSheetClosed() {
    }

    /**
     * Does nothing if no section was selected. Otherwise it opens the editor for the section and
     * position saved in showSection.
     */
    override fun onRetry3() {
        selectedItem?.also {
            openEditProfile(it, selectedPosition)
        }
    }

    /** The OTP sheet's answer for the bank section's mobile check: its editor opens. */
    override fun onMobileVerified() = onRetry3()

    /**
     * The section is wrapped in a Bundle stored under the same key as the extra. onActivityResult
     * unwraps it the same way. Request 1001 routes the result back there.
     */
    private fun openEditProfile(it: InfoAdapterModel, position: Int) {
        val intent = Intent(requireContext(), EditUserProfile::class.java)
        val bundle = Bundle()
        bundle.putParcelable(EditUserProfile.getExtraSection(), it)
        intent.putExtra(EditUserProfile.getExtraSection(), bundle)
        intent.putExtra(EditUserProfile.getExtraUserId(), metaData?.userId)
        intent.putExtra(EditUserProfile.getExtraPosition(), position)
        startActivityForResult(intent, 1001)
    }

    /**
     * Chooses email, call or SMS by the type string. A null value or any other type does nothing.
     */
    override fun onContactClick(type: String, value: String?) {
        if (type == CardTypes.InfoType.EMAIL.value) {
            value?.also {
                ErrorLogger.sendEmail(requireContext(), it)
            }
        } else if (type == CardTypes.InfoType.MOBILE.value) {
            value?.also {
                ErrorLogger.callNumber(requireContext(), it)
            }
        } else if (type == CardTypes.InfoType.SMS.value) {
            value?.also {
                ErrorLogger.sendSms(requireContext(), it)
            }
        }
    }

    private fun downloadAttachment(model: InfoItemModel, position: Int) {
        val url = model.value
        // With no stored URL, an editable field switches to inline editing at that row. Otherwise
        // a no-permission toast is shown.
        if (url.isNullOrEmpty()) {
            if (model.isValueEditable() == AppConstants.YesNo.YES.value) {
                adapter.startEditing(position)
            } else {
                showToast(R.string.you_dont_have_permission)
            }
            return
        }

        val eStorageDirectory: String? = FileHelper.getDirectory(requireContext())
        // Takes everything after the first "/", e.g. "docs/a/b.pdf" gives "a/b.pdf". A URL without
        // "/" gives indexOf -1, so the whole URL is used.
        val fileName = url.substring(url.indexOf("/") + 1)
        var file: File? = FileHelper.getFile(requireContext(), fileName)

        // Downloads only when the local file is missing, and opens an existing file directly. A
        // null file from FileHelper does nothing in either branch.
        if (file != null && !file.exists()) {
            setRefreshing(true)
            eStorageDirectory?.let {
                // Both outcomes stop the spinner through setLoading2(true). On success the file is
                // looked up again before it is opened.
                Downloader.download(url, it, fileName).build().start(object : DownloadListener {
                    override fun onError(error: DownloadError) {
                        setLoading2(true)
                        Toast.makeText(requireContext(), getString(R.string.error_while_downloading_file), Toast.LENGTH_SHORT).show()
                    }

                    override fun onDownloadComplete() {
                        setLoading2(true)
                        file = FileHelper.getFile(requireContext(), fileName)
                        file?.also {
                            FileOpener.open(requireContext(), it)
                        }
                    }
                })
            }
        }else
            file?.also {
                FileOpener.open(requireContext(), it)
            }
    }

    /**
     * Adds the fixed screen_name parameter to every event logged from here.
     */
    private fun trackEvent(name: String) {
        val map = hashMapOf<String, Any>()
        map["screen_name"] = "user_profile_screen"
        AnalyticsTracker.logEvent(name, map, requireContext())
    }

    /**
     * Without write permission it requests it with code 1002. The download is not started from
     * this call in that case.
     */
    override fun onDocumentClick(position: Int, item: InfoItemModel) {
        if (isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")) downloadAttachment(item, position)
        else requestPermissionsLegacy(1002, *presenter.getPermissions("android.permission.WRITE_EXTERNAL_STORAGE"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            // Reads back the edited section from the same Bundle-inside-extra layout built in
            // openEditProfile.
            val t = data.getBundleExtra(EditUserProfile.getExtraSection())?.getParcelable(EditUserProfile.getExtraSection()) as InfoAdapterModel?
            val position = data.getIntExtra(EditUserProfile.getExtraPosition(), -1)

            // Section 3 results trigger a full fetch instead of an in-place patch, and the edited
            // position is kept for re-expansion. The early return happens only when metaData is
            // present. Otherwise the patch below runs.
            if (t != null && t.sectionId == 3) {
                if (beneficiaryNameEmpty) {
                    showMessage(getString(R.string.information_updated_successfully))
                }
                metaData?.also {
                    presenter.fetchInfo(it.userId, tab?.tabCategory ?: -1)
                    currentPosition = position
                    return
                }
            }

            // Replaces the section at the returned position, keeps it expanded and redraws only
            // that row.
            if (t != null && position > -1) {
                t.isExpended = true
                options[position] = t
                adapter.notifyItemChanged(position)
                t.subSections?.forEach {
                    // A non-empty edited name in section 1 goes to the host, and to the presenter
                    // too when the profile is the logged-in user's own.
                    if (t.sectionId == 1 && it.subSectionName != null && it.subSectionName.equals("name", true) &&
                            !TextUtils.isEmpty(it.value)) {
                        activityListener?.onNameUpdated(it.value!!)
                        if (metaData?.userId == presenter.getLoggedInUser().id) presenter.updateName(it.value!!)

                    }
                    // The "about" text is pushed to the presenter only for the user's own profile
                    // and only when it is non-empty.
                    if (t.sectionId == 1 && it.subSectionName != null && it.subSectionName.equals("about", true) &&
                            metaData?.userId == presenter.getLoggedInUser().id && !TextUtils.isEmpty(it.value))
                        presenter.updateAbout(it.value!!)
                }
            }
        }
        // Parent add, edit and delete flows all return here with request 101. The list is fetched
        // again and section 1 is expanded afterwards.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            presenter.fetchInfo(metaData?.userId!!, tab?.tabCategory ?: -1)
            currentPosition = 1
        }
    }
}
