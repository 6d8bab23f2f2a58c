/*
 * Shows the live session's leaderboard in a RecyclerView, driven by a LiveSessionViewModel scoped
 * to the host activity. The view model is fetched in onCreate, the views and adapter are wired in
 * onCreateView, and the observers start in onViewCreated, so each step needs the one before it.
 * Closing only clears the view model's visibility flag; the restyling happens in the visibility
 * observer.
 */
package co.valmera.app.ui.antmedia.ui.session.fragments

import adapter.LeaderboardAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.LeaderboardData
import co.valmera.app.databinding.LeaderboardFragmentBinding
import androidx.core.content.ContextCompat
import live.session.viewmodels.LiveSessionViewModel

class LeaderboardFragment : Fragment() {
  private lateinit var binding: LeaderboardFragmentBinding
  private lateinit var mLiveSessionViewModel: LiveSessionViewModel

  // Built on first use, keyed by the current user's id
  private val adapter: LeaderboardAdapter by lazy {
    // Reads the view model, so the first access must come after onCreate; setupViews is the first
    // caller.
    val sessionId: String = mLiveSessionViewModel.getUserBaseModel().id.toString()
    LeaderboardAdapter(sessionId)
  }

  private fun onCloseClick(view: View) {
    hideLeaderboard()
  }

  fun hideLeaderboard() {
    // Logs even when the fragment is detached; only the visibility update is skipped if it is no
    // longer added.
    mLiveSessionViewModel.logLeaderboardClosed(TAG)
    if (isAdded) {
      mLiveSessionViewModel.setLeaderboardVisible(false)
    }
  }

  private fun setupViews() {
    binding.closeButton.setOnClickListener { view -> onCloseClick(view) }
    binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
    binding.recyclerView.setAdapter(adapter)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mLiveSessionViewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = LeaderboardFragmentBinding.inflate(inflater, container, false)
    setupViews()
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    observeData()
  }

  private fun observeData() {
    mLiveSessionViewModel.getLeaderboardList().observe(viewLifecycleOwner) { list: ArrayList<LeaderboardData>? ->
      if ((list != null) && list.isNotEmpty()) {
        adapter.submitList(list)
      }
    }
    mLiveSessionViewModel.getLeaderboardVisibility().observe(viewLifecycleOwner) { isVisible ->
      if (isAdded &&
        (!mLiveSessionViewModel.isLeaderboardLocked())) {
        if (isVisible) {
          // 8 is View.GONE; a true flag hides the close button, header and divider and sets a
          // plain white background.
          binding.closeButton.setVisibility(8)
          binding.headerView.setVisibility(8)
          binding.headerDivider.setVisibility(8)
          binding.layoutContainer.setBackgroundResource(0)
          binding.layoutContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        } else {
          // 0 is View.VISIBLE; the background resource is not cleared in this branch.
          binding.closeButton.setVisibility(0)
          binding.headerView.setVisibility(0)
          binding.headerDivider.setVisibility(0)
          binding.layoutContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
      }
    }
  }

  companion object {
    private val TAG = LeaderboardFragment::class.java.simpleName

    fun create(): LeaderboardFragment = LeaderboardFragment()
  }
}
