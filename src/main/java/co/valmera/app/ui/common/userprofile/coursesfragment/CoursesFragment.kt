/*
 * A profile tab that lists a user's purchased courses. newInstance packs the metadata and tab into
 * the arguments, and onCreateView injects and attaches the presenter before inflating the binding.
 * onViewReady wires the adapter and swipe-to-refresh and starts the first fetch; the presenter
 * then calls back into showCourses, showEmptyState and the refreshing methods. A course click
 * opens a course-details deep link. A receipt click opens a bottom sheet that starts a download
 * service once storage permission is granted.
 */
package co.valmera.app.ui.common.userprofile.coursesfragment

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.ui.common.userprofile.base.BaseProfileTabFragment
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import app.support.DeeplinkNavigator
import courses.CoursesView
import courses.CoursesPresenter
import co.valmera.app.databinding.CoursesFragmentBinding
import serialization.StateListSerializer
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject

class CoursesFragment : BaseProfileTabFragment(), CoursesView {

    @Inject
    lateinit var presenter: CoursesPresenter<CoursesView>
    private lateinit var binding: CoursesFragmentBinding
    private var adapter: CoursesAdapter? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var downloadOptionView: TextView? = null
    private var cancelOptionView: TextView? = null

    companion object {
        /**
         * Uses the keys and serializer that the base class reads in onAttach. No sub-tab is
         * stored, so subTab stays null for this tab.
         */
        fun newInstance(data: MetaData?, tab: Tab): CoursesFragment {
            val args = Bundle()
            args.putParcelable(BaseProfileTabFragment.metaDataKey, data)
            args.putString(BaseProfileTabFragment.tabKey, StateListSerializer().toJson(tab, Tab::class.java))
            val fragment = CoursesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Must run before the presenter is used; onCreateView calls it before inflating the binding.
     */
    fun attachPresenter() {
        activityComponent.inject(this)
        presenter.attachView(this)
    }

    /**
     * Starts the course fetch for the profile's user and tab category. With null metaData nothing
     * is requested and the loading flag is not set.
     */
    override fun onPermissionsDenied() {
        metaData?.let {
            presenter.fetchCourses(it.userId, tab?.tabCategory)
            setLoading(true)
        }
    }

    fun downloadReceipt(url: String?) {
        // A null or empty URL means there is no receipt yet, so a dialog explains this instead of
        // starting a download.
        if (TextUtils.isEmpty(url)) {
            showDialog(getString(R.string.receipt_not_generated_yet))
            return
        }
        if (isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The URL goes into a nested bundle that is passed to the service as the param_bundle
            // extra.
            val bundle = Bundle()
            bundle.putString("param_download_url", url)
            requireContext().startService(
                Intent(requireContext(), DownloadPaymentReceiptService::class.java)
                    .putExtra("param_bundle", bundle)
            )
            showMessage(R.string.receipt_being_downloaded_check_notification)
        } else {
            // Without permission, the permissions the presenter returns are requested with request
            // code 69, and this call ends without downloading.
            val permissions = presenter.getPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            requestPermissionsLegacy(69, *permissions)
        }
    }

    /**
     * Null data or a null course list is passed straight to the adapter; the content view is shown
     * either way.
     */
    override fun showCourses(data: CoursesTabResponse.Data.ResponseData?) {
        showContent()
        adapter?.setCourses(data?.courses)
    }

    fun showContent() {
        binding.layoutNoData.root.visibility = View.GONE
        binding.rvCourses.visibility = View.VISIBLE
    }

    override fun showRefreshing() {
        // Changes the refresh state only when it differs, and hideRefreshing does the same in
        // reverse.
        if (!binding.swipeRefreshLayout.isRefreshing) binding.swipeRefreshLayout.isRefreshing = true
    }

    override fun onViewReady(view: View) {
        adapter = CoursesAdapter(
            requireContext(),
            arrayListOf(),
            object : CoursesAdapter.Listener {
                override fun onReceiptClick(item: CourseModel) {
                    showReceiptOptions(item.receiptUrl)
                }

                override fun onCourseClick(item: CourseModel) {
                    // Course clicks are ignored while the presenter reports empty.
                    if (presenter.isEmpty()) return
                    val deeplink = DeeplinkModel()
                    // paramOne carries the course id as text and paramTwo carries its name, with
                    // the course listing as the source.
                    deeplink.screen = "COURSE_DETAILS"
                    deeplink.paramOne = item.id.toString()
                    deeplink.paramTwo = item.name
                    deeplink.paramSource = "courseListing"
                    DeeplinkNavigator.openDeeplink(requireContext(), deeplink)
                }
            }
        )
        binding.rvCourses.adapter = adapter
        binding.rvCourses.layoutManager = LinearLayoutManager(requireContext())

        // Pull-to-refresh calls the presenter directly rather than through onPermissionsDenied, so
        // it does not set the loading flag.
        binding.swipeRefreshLayout.setOnRefreshListener { metaData?.let { presenter.fetchCourses(it.userId, tab?.tabCategory) } }

        // Fetches on view setup only when attached and not already loading, so a fetch already in
        // progress is not started twice.
        if (attached && !isLoading()) onPermissionsDenied()
    }

    override fun showEmptyState() {
        binding.layoutNoData.root.visibility = View.VISIBLE
        binding.rvCourses.visibility = View.GONE
        // The checks run in order. No purchases shows the user's name with a fixed suffix. An
        // empty presenter shows a plain title. Otherwise the store image and a button that opens
        // the store deep link are shown.
        if (presenter.hasNoPurchases()) {
            binding.layoutNoData.tvNoDataTitle.text = metaData?.name + getString(R.string.has_not_purchased_any_courses)
            binding.layoutNoData.tvNoDataDescription.visibility = View.GONE
            binding.layoutNoData.btnNoDataAction.visibility = View.GONE
        } else if (presenter.isEmpty()) {
            binding.layoutNoData.tvNoDataTitle.text = getString(R.string.no_course_purchased)
            binding.layoutNoData.tvNoDataDescription.visibility = View.GONE
            binding.layoutNoData.btnNoDataAction.visibility = View.GONE
        } else {
            binding.layoutNoData.ivNoData.setBackgroundResource(R.drawable.store_no_course)
            binding.layoutNoData.tvNoDataTitle.setText(R.string.student_courses_empty_heading)
            binding.layoutNoData.btnNoDataAction.visibility = View.VISIBLE
            val deeplinkModel = DeeplinkModel()
            deeplinkModel.screen = "SCREEN_STORE"
            binding.layoutNoData.btnNoDataAction.setOnClickListener {
                activity?.let {
                    DeeplinkNavigator.openDeeplink(it, deeplinkModel, null)
                }
            }
        }
    }

    private fun showReceiptOptions(url: String?) {
        // The sheet and its views are built once and reused across calls.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = BottomSheetDialog(requireContext())
            val view = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)

            downloadOptionView = view.findViewById(R.id.tv_option_1)
            downloadOptionView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download, 0, 0, 0)
            downloadOptionView?.text = getString(R.string.download_receipt)
            downloadOptionView?.visibility = View.VISIBLE

            cancelOptionView = view.findViewById(R.id.tv_cancel)
            cancelOptionView?.setOnClickListener { bottomSheetDialog?.dismiss() }
            bottomSheetDialog?.setContentView(view)
        }
        // The download handler is replaced on every call, so it captures the URL of the receipt
        // that was just tapped.
        downloadOptionView?.setOnClickListener {
            bottomSheetDialog?.dismiss()
            downloadReceipt(url)
        }
        bottomSheetDialog?.show()
    }

    override fun hideRefreshing() {
        if (binding.swipeRefreshLayout.isRefreshing) binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        attachPresenter()
        binding = CoursesFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }
}
