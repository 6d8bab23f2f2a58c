/*
 * Starts the tab load of whichever page the performance pager selects, by calling loadTabs on that
 * page's fragment unless it already reports loading.
 */
package co.valmera.app.ui.common.userprofile.performancefragment

import androidx.viewpager.widget.ViewPager
import co.valmera.app.ui.common.userprofile.base.BaseProfileTabFragment

class PageChangeListener(private val fragment: PerformanceFragment) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Nothing happens while the fragment has no adapter.
        fragment.pagerAdapter?.getItem(position)?.let {
            (it as BaseProfileTabFragment).apply {
                if (!isLoading) loadTabs()
            }
        }
    }
}
