package tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Pages of fragments with titles; a page's fragment is kept under a tag made from its title. */
class TabsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    /** The id the pager stores the page of [title] under. */
    fun getItemTag(title: String): Long = title.hashCode().toLong()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getItemId(position: Int): Long = getItemTag(titles[position])

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    companion object {
        /** The page fragment [fm] holds for pager [viewId] under item id [tag], if any. */
        fun findFragmentByTag(fm: FragmentManager, viewId: Int, tag: Long): Fragment? =
            fm.findFragmentByTag("android:switcher:$viewId:$tag")
    }
}
