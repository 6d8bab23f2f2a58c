/*
 * Hosts the in-session menu: a tab bar built from custom tab labels plus a container whose content
 * is chat, room or settings. onCreate reads the fragment arguments and the activity-scoped view
 * models, and onCreateView builds the tabs, wires the close button to back navigation and opens
 * the starting content. Switching content goes through SessionController's event bus as a
 * FragmentChangeEvent carrying the tab position, except chat on first open, which is committed
 * directly. selectedTabName and selectedTabIndex remember the last selected tab so its look can be
 * reset before the next one is styled.
 */
package co.valmera.app.ui.antmedia.ui.session.fragments

import a8.FragmentChangeEvent
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import co.valmera.app.R
import com.google.android.material.tabs.TabLayout
import j8.SessionController
import live.session.viewmodels.LiveSessionViewModel
import live.session.viewmodels.SessionMenuViewModel
import androidx.core.content.ContextCompat as ContextResourceUtils
import co.valmera.app.databinding.SessionMenuFragmentBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class SessionMenuFragment : Fragment() {

    /**
     * Position of the content to open first; 0 commits chat directly, anything else goes through
     * the event bus.
     */
    private var fragmentId = 0
    /**
     * 1 restricts the menu to the chat tab; 0 enables the live student count on the room tab.
     */
    private var userType = 1
    /**
     * Label view and position of the currently selected tab, read by applyUnselectedTabStyle to
     * reset that tab.
     */
    private var selectedTabName: TextView? = null
    private var selectedTabIndex: Int = 0
    /**
     * When true, the student count is not observed at all.
     */
    private var showStudentCount: Boolean = false

    /**
     * Index i in both arrays is tab position i, so titles and icons must stay the same length and
     * order.
     */
    private var tabTitleIds: Array<Int> = arrayOf(R.string.chat, R.string.room, R.string.settings)
    private var tabIconIds: Array<Int> = arrayOf(
        R.drawable.ic_chat_active,
        R.drawable.ic_room_inactive,
        R.drawable.ic_settings_inactive
    )

    private lateinit var sessionMenuViewModel: SessionMenuViewModel
    private lateinit var sessionMenuFragmentBinding: SessionMenuFragmentBinding
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must be set or the !! throws; a missing key reads as 0 or false, the
        // Bundle defaults.
        fragmentId = arguments?.getInt("FRAGMENT_ID")!!
        userType = arguments?.getInt("USER_TYPE")!!
        showStudentCount = arguments?.getBoolean("PARAM_STUDENT_COUNT")!!
        // Scoped to the activity, so these instances are shared with other fragments of the same
        // activity.
        sessionMenuViewModel = ViewModelProvider(requireActivity()).get(SessionMenuViewModel::class.java)
        mLiveSessionViewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        sessionMenuFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.session_menu_fragment, container, false)
        sessionMenuFragmentBinding.viewModel = sessionMenuViewModel
        sessionMenuFragmentBinding.lifecycleOwner = viewLifecycleOwner

        // Needs the binding assigned above, since setupTabs adds its tabs to binding.tabLayout.
        setupTabs()
        sessionMenuFragmentBinding.ibClose.setOnClickListener {
            requireActivity().onBackPressed()
        }

        sessionMenuFragmentBinding.apply {
            if (userType == 0) {
                observeStudentCount()
            }
        }

        if (fragmentId == 0) showChatFragment()
        else SessionController.getInstance().getEventBus()
            .send(FragmentChangeEvent(R.id.fragmentContainerSessionMenu, fragmentId, 0))
        return sessionMenuFragmentBinding.root
    }

    private fun observeStudentCount() {
        if (!showStudentCount) {
            SessionController.getInstance().getStudentCountLiveData()
                .observe(viewLifecycleOwner) { totalCount ->
                    if (isAdded)
                        // The isAdded check keeps requireActivity from throwing after the fragment
                        // has been detached.
                        requireActivity().runOnUiThread { updateTabLabel(totalCount) }
                }
        }
    }

    private fun updateTabLabel(onlineCount: Int?) {
        // Tab 1 is the room tab, which exists only when three tabs were built; the !! throws
        // otherwise.
        val tabNameTv = sessionMenuFragmentBinding.tabLayout.getTabAt(1)?.customView?.findViewById<TextView>(R.id.tabName)!!
        // The label becomes the room title plus the count in parentheses, e.g. a count of 12 gives
        // " (12)" appended; in the unformatted branch a null count prints as "(null)".
        val labelText = if (mLiveSessionViewModel.shouldFormatCount()) {
            requireContext().getString(tabTitleIds[1]) + " (" + mLiveSessionViewModel.formatCount(
                onlineCount!!,
                0
            ) + ")"
        } else requireContext().getString(tabTitleIds[1]) + " ($onlineCount)"

        tabNameTv.text = labelText
    }

    private fun showChatFragment() {
        requireActivity().supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.anim_enter_from_right,
                R.anim.anim_exit_to_left,
                R.anim.anim_enter_from_left,
                R.anim.anim_exit_to_right
            )
            replace(R.id.fragmentContainerSessionMenu, ChatFragment.newInstance())
            // The controller is notified inside the transaction block, before commit schedules the
            // replacement.
            SessionController.getInstance()
                .onChatOpened()
            commit()
        }
    }

    /**
     * Tab views are inflated without a parent because only their TextView is handed to the tab.
     */
    @SuppressLint("InflateParams")
    private fun setupTabs() {
        // This user type only gets the chat tab
        if (userType == 1) {
            tabIconIds = arrayOf(R.drawable.ic_chat_active)
            tabTitleIds = arrayOf(R.string.chat)
        }

        // Builds one tab per title, so tab index, title index and icon index stay aligned.
        for ((index, titleId) in tabTitleIds.withIndex()) {
            val tabView = LayoutInflater.from(requireActivity()).inflate(R.layout.custom_tab_layout, null)
            val tabName = (tabView as LinearLayout).findViewById<TextView>(R.id.tabName).apply {
                text = requireContext().getString(titleId)
                setCompoundDrawablesWithIntrinsicBounds(0, tabIconIds[index], 0, 0)
            }
            // The first tab added to an empty TabLayout becomes selected, and no listener exists
            // yet, so no event is sent here.
            sessionMenuFragmentBinding.tabLayout.addTab(sessionMenuFragmentBinding.tabLayout.newTab())
            val tab = sessionMenuFragmentBinding.tabLayout.getTabAt(index)
            tab?.setCustomView(tabName)
            // Only the first tab starts black, matching its initially selected state.
            if (index == 0) tabName.setTextColor(requireActivity().getColor(android.R.color.black))

        }
        // Right after building, the selected position is 0, so this starts as the chat label; the
        // cast throws if it is missing.
        selectedTabName = sessionMenuFragmentBinding.tabLayout.getTabAt(sessionMenuFragmentBinding.tabLayout.selectedTabPosition)?.customView?.findViewById<View>(R.id.tabName) as TextView

        sessionMenuFragmentBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Resets the previous tab first, so at most one tab is black with an active icon.
                applyUnselectedTabStyle()
                // Positions 0, 1 and 2 get the active chat, room and settings icons; any other
                // position yields null and skips styling.
                val tabB = when (tab.position) {
                    0 -> {
                        (tab.customView?.findViewById<TextView>(R.id.tabName)!!).apply {
                            this.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_chat_active, 0, 0)

                        }
                    }
                    1 -> {
                        (tab.customView?.findViewById<TextView>(R.id.tabName)!!).apply {
                            this.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_room_active, 0, 0)
                        }
                    }
                    2 -> {
                        (tab.customView?.findViewById<TextView>(R.id.tabName)!!).apply {
                            this.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_settings_active, 0, 0)
                        }
                    }
                    else -> null
                }
                tabB?.setTextColor(requireActivity().getColor(android.R.color.black))
                // The receiver of this event swaps the container content to the tab's position.
                SessionController.getInstance().getEventBus()
                    .send(FragmentChangeEvent(R.id.fragmentContainerSessionMenu, tab.position, 0))
                selectedTabName = tabB
                selectedTabIndex = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}

        })

        // Registered above, so this select fires onTabSelected; an out-of-range index returns null
        // and selects nothing.
        if (fragmentId > 0)
            sessionMenuFragmentBinding.tabLayout.getTabAt(fragmentId)?.select()
    }

    private fun applyUnselectedTabStyle() {
        selectedTabName?.apply {
            this.setTextColor(ContextResourceUtils.getColor(requireContext(), R.color.colorGray))
        }
        // Maps the stored index to the inactive icon, e.g. index 2 gives "Settings" and
        // ic_settings_inactive; other indexes keep the icon and only turn the text gray.
        val tabName =
            when (selectedTabIndex) { 0 -> "Chat"; 1 -> "Room"; 2 -> "Settings"; else -> "" }
        when (tabName) {
            "Chat" -> selectedTabName?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.ic_chat_inactive,
                0,
                0
            )
            "Room" -> selectedTabName?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.ic_room_inactive,
                0,
                0
            )
            "Settings" -> selectedTabName?.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.ic_settings_inactive,
                0,
                0
            )
        }

    }

    companion object
}
