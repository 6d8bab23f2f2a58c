/*
 * Shows one profile tab as a pager with one page per sub-tab, rebuilt from a Tab that newInstance
 * stores as JSON in the arguments. onViewReady registers a PageChangeListener and may call
 * loadTabs. loadTabs fills pagerAdapter, attaches it and the tab strip to the pager, marks this
 * fragment loading and starts the current page's load. The listener then loads each page as it is
 * selected.
 */
package co.valmera.app.ui.common.userprofile.performancefragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.userprofile.base.BaseProfileTabFragment
import co.valmera.app.ui.common.userprofile.performancefragment.childfragment.PerformanceChildFragment
import com.google.gson.Gson
import co.valmera.app.databinding.PerformanceBinding
import tabs.TabsPagerAdapter

class PerformanceFragment : BaseProfileTabFragment() {

    lateinit var binding: PerformanceBinding

    var pagerAdapter: TabsPagerAdapter? = null

    override fun onViewReady(view: View) {
        binding.viewPager.addOnPageChangeListener(PageChangeListener(this))
        // Tabs are built only once the fragment is attached and not already loading, so onViewReady
        // cannot start a second build.
        if(attached && !isLoading) loadTabs()
    }

    override fun loadTabs() {
        val gson = Gson()
        // Parses back the JSON that newInstance wrote under tabKey.
        val tab = gson.fromJson(arguments?.getString(tabKey), Tab::class.java)

        // Each build replaces this fragment's adapter, which its PageChangeListener reads.
        pagerAdapter = TabsPagerAdapter(childFragmentManager)

        // Without sub-tabs loadTabs stops here, so the pager keeps its previous adapter and the
        // fragment is not marked loading.
        val subTabs = tab.subTabs ?: return
        // A page that the child fragment manager already holds, under the tag built from the
        // sub-tab's display name, is reused; otherwise a new page is created.
        subTabs.forEach { subTab ->
            val fragment = TabsPagerAdapter.findFragmentByTag(
                childFragmentManager,
                binding.viewPager.id,
                pagerAdapter!!.getItemTag(subTab.nameToShow)
            ) as PerformanceChildFragment? ?: PerformanceChildFragment.newInstance(metaData, tab, subTab)
            pagerAdapter?.addFragment(fragment, subTab.nameToShow)
        }


        binding.viewPager.adapter = pagerAdapter

        // One sub-tab hides the tab strip; nothing here shows it again.
        if(subTabs.size == 1) binding.tabsContainer.visibility = View.GONE

        binding.tabLayout.setupWithViewPager(binding.viewPager)

        // Marks this fragment as loading so later onViewReady calls skip loadTabs.
        setLoading(true)

        // The current page is loaded here, skipped if it already reports loading.
        if ((pagerAdapter?.count ?: 0) > 0) {
            pagerAdapter?.getItem(binding.viewPager.currentItem)?.let {
                (it as BaseProfileTabFragment).apply {
                    if(!isLoading) loadTabs()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PerformanceBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {

        fun newInstance(data: MetaData?, tab: Tab): PerformanceFragment {
            return PerformanceFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(metaDataKey, data)
                    putString(
                        tabKey,
                        Gson().toJson(tab, Tab::class.java)
                    )
                }
            }
        }
    }
}
