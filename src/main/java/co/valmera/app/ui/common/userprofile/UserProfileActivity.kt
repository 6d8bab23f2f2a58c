/*
 * Fetches the profile's tab list from the server, then builds one ViewPager2 page and one tab
 * title per entry. The server's meta data is stored before the pager adapter is set, because every
 * page is created from it. The tab list is held in a field that both the adapter and the tab
 * titles read. A failed fetch shows a retry dialog that repeats the whole fetch. Of the child
 * callbacks, only a name change has an effect: it becomes the title.
 */
package co.valmera.app.ui.common.userprofile

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.databinding.ActivityUserProfileBinding
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.EmptyViewFragment
import co.valmera.app.ui.common.userprofile.coursesfragment.CoursesFragment
import co.valmera.app.ui.common.userprofile.batchprogress.BatchProgressFragment
import co.valmera.app.ui.common.userprofile.performancefragment.PerformanceFragment
import co.valmera.app.ui.common.userprofile.infofragment.InfoFragment
import co.valmera.app.ui.common.userprofile.assignmentfragment.AssignmentFragment
import co.valmera.app.ui.common.userprofile.paymentsfragment.PaymentsFragment
import com.google.android.material.tabs.TabLayoutMediator

/** A user's profile: one page per tab the server lists for the user ([EXTRA_USER_ID]). */
class UserProfileActivity : BaseActivity(), BatchProgressFragment.LoadingListener, InfoFragment.OnFragmentInteractionListener {

    lateinit var binding: ActivityUserProfileBinding
    var metaData: MetaData? = null
    var tabs: List<Tab> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityUserProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        fetchTabs()
    }

    /** The user of [EXTRA_USER_ID], or of the deeplink's paramOne when opened by the `USER_PROFILE` deeplink. */
    private val profileUserId: Int get() = (intent.getStringExtra(EXTRA_USER_ID)
        ?: com.google.gson.Gson().fromJson(intent.getStringExtra("PARAM_DEEPLINK"), co.valmera.app.data.model.common.deeplink.DeeplinkModel::class.java).paramOne)!!.toInt()

    fun fetchTabs() {
        showProgress()
        // The user id is resolved here on every call, so a missing or non-numeric id throws before
        // the request is made.
        dataManager.getProfileTabs(dataManager.getAccessToken(), profileUserId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                hideProgress()
                // A missing data object gives no meta data and an empty tab list, leaving an empty
                // pager.
                showTabs(response.data?.metaData, response.data?.tabs.orEmpty())
            }, { error ->
                showRetryDialog(error as? RetrofitException, null, "FETCH_TABS", object : ApiRetryListener {
                    override fun onRetry(bundle: Bundle?, tag: String?) = fetchTabs()
                })
            })
    }

    private fun showTabs(data: MetaData?, list: List<Tab>) {
        metaData = data
        tabs = list
        data?.name?.let { title = it }
        // The adapter reads the tabs field at call time, which is why the field is assigned first;
        // pages are created lazily as the pager needs them.
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size
            override fun createFragment(position: Int) = fragmentFor(tabs[position])
        }
        // Titles come from the same list and positions, so tab i is labelled with the name of the
        // page at i.
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position -> tab.text = tabs[position].name }.attach()
    }

    /** The page of a tab, by its type; types not built yet show a blank page. */
    private fun fragmentFor(tab: Tab): Fragment = when (tab.type) {
        "info" -> InfoFragment.newInstance(metaData, tab)
        "courses" -> CoursesFragment.newInstance(metaData, tab)
        "assignments" -> AssignmentFragment.newInstance(metaData, tab)
        "batchProgress" -> BatchProgressFragment.newInstance(metaData, tab)
        "performance" -> PerformanceFragment.newInstance(metaData, tab)
        "payments" -> PaymentsFragment.newInstance(metaData, tab)
        else -> EmptyViewFragment()
    }

    companion object {
        const val EXTRA_USER_ID = "EXTRA_USER_ID"
    }

    /** A tab's empty state; the profile keeps its tabs either way. */
    override fun setLoading(loading: Boolean) {}

    /** The info tab read or saved the user's name: the profile shows it as its title. */
    override fun onNameUpdated(name: String) {
        title = name
    }
}
