/*
 * Shows a live session's participant list, with search, blocking and hand-raise actions. Two view
 * models work together here. The activity-scoped LiveSessionViewModel holds participants, block
 * state, metadata and the people count. The fragment-scoped RoomViewModel holds the search text
 * and the empty and no-result flags. onCreate must build RoomViewModel before onCreateView binds
 * it and wires the list, search and observers. Every list refresh resubmits a participant list and
 * rechecks the empty state, and the adapter calls back into this fragment for block and hand-raise
 * decisions.
 */
package co.valmera.app.ui.antmedia.ui.session.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.R
import co.valmera.app.ui.base.BaseFragment
import adapters.ParticipantsAdapter
import co.valmera.app.databinding.RoomFragmentBinding
import events.RoomEventBus
import app.support.ViewUtils.hide
import app.support.ViewUtils.show
import app.support.Logger
import live.session.viewmodels.LiveSessionViewModel
import viewmodels.RoomViewModel
import java.util.concurrent.CopyOnWriteArrayList

class LiveSessionRoomFragment : BaseFragment() {

    private lateinit var roomFragmentBinding: RoomFragmentBinding
    private lateinit var roomViewModel: RoomViewModel

    /**
     * Scoped to the activity, so other components of that activity get this same instance and its
     * state.
     */
    private val liveSessionViewModel: LiveSessionViewModel by lazy {
        ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }
    /**
     * Built lazily on first use in setupRecyclerView, so the two hand-raise flags are read once at
     * that moment and later changes are not passed in. The list starts empty until submitList
     * fills it.
     */
    private val participantsAdapter: ParticipantsAdapter by lazy {
        ParticipantsAdapter(
            CopyOnWriteArrayList(),
            !liveSessionViewModel.isHandRaiseAllowed(),
            liveSessionViewModel.isHandRaiseEnabled(),
            parentFragmentManager,
            ::isBlockedUser,
            ::onBlockStatusUpdate,
            ::isHandRaiseLimitAvailable,
            ::updateHandRaiseCounter,
        )
    }

    override fun onViewReady(view: View) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("@@RoomFragment", "onCreate: ")
        super.onCreate(savedInstanceState)
        // Injection runs before the factory lookup below, which depends on vmFactory.
        createActivityComponent()?.inject(this)

        roomViewModel =
            ViewModelProvider(this, vmFactory).get(RoomViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        Logger.d("@@RoomFragment", "onCreateView: ")
        roomFragmentBinding =
            DataBindingUtil.inflate(inflater, R.layout.room_fragment, container, false)
        roomFragmentBinding.viewModel = roomViewModel
        roomFragmentBinding.lifecycleOwner = viewLifecycleOwner

        // Closing reports the tag first, and resets the minimized flag only while the fragment is
        // still attached.
        roomFragmentBinding.btnClose.setOnClickListener {
            liveSessionViewModel.onRoomClosed("@@RoomFragment")
            if (isAdded) liveSessionViewModel.setRoomMinimized(false)
        }

        setupRecyclerView()
        setupSearch()
        observeViewModel()
        return roomFragmentBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs the clear icon with the view model's search text when the fragment returns to
        // the foreground.
        updateClearSearchVisibility()
    }

    private fun setupSearch() {
        roomFragmentBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The query is trimmed, so "  ab " is sent as "ab". The icon check runs after the
                // update because it reads the view model's searchText, not the field.
                roomViewModel.updateSearchQuery(s.toString().trim())
                updateClearSearchVisibility()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

        })
        // Setting empty text fires afterTextChanged, which pushes an empty query and hides this
        // icon. The no-result panel is hidden directly here.
        roomFragmentBinding.ivClearSearchText.setOnClickListener {
            roomFragmentBinding.etSearch.setText("")
            roomFragmentBinding.llNoSearchResult.hide()
        }
    }

    /**
     * Visibility follows roomViewModel.searchText, so it is only accurate after updateSearchQuery
     * has run.
     */
    private fun updateClearSearchVisibility() {
        roomFragmentBinding.ivClearSearchText.run {
            if (roomViewModel.searchText.isNotEmpty()) {
                show()
            } else {
                hide()
            }
        }
    }

    private fun checkIfNoPeerJoined() {
        // Check if there are no peers joined
        roomViewModel.checkNoPeerJoined()
    }

    private fun setupRecyclerView() {
        roomFragmentBinding.rvParticipants.layoutManager = LinearLayoutManager(requireActivity()).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        roomFragmentBinding.rvParticipants.setHasFixedSize(true)
        roomFragmentBinding.rvParticipants.adapter = participantsAdapter
        // The completion callback runs after the adapter commits the list, so the empty-state
        // check sees the submitted data.
        participantsAdapter.submitList(liveSessionViewModel.participants) {
            checkIfNoPeerJoined()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun observeViewModel() {
        // On each peer count change, the full shared list is resubmitted on the UI thread, but
        // only while the fragment is attached.
        RoomEventBus.instance.getPeerCountUpdates().observe(viewLifecycleOwner) {
            if (isAdded) requireActivity().runOnUiThread {
                participantsAdapter.submitList(liveSessionViewModel.participants) {
                    checkIfNoPeerJoined()
                }
            }
        }

        // For each blocked id, every participant is scanned, and each matching row is redrawn
        // using its index in liveSessionViewModel.participants.
        liveSessionViewModel.getMetaDataLiveData().observe(viewLifecycleOwner) { data ->
            data.blocked?.let {
                it.forEach { userId ->
                    liveSessionViewModel.participants.forEachIndexed { index, roomParticipants ->
                        if (roomParticipants.connectionID == userId)
                            roomFragmentBinding.rvParticipants.adapter?.notifyItemChanged(index)
                    }
                }
            }
        }

        // Applies a single participant change. A withdraw status also updates the hand-raise
        // counter for someone other than the local user.
        liveSessionViewModel.getParticipantUpdates().observe(viewLifecycleOwner) {
            participantsAdapter.updateParticipant(it)
            if (it.studentMetaData?.handraiseStatus == "HR_REQ_ACC_WITHDRAW") {
                updateHandRaiseCounter(isYou = false)
            }
        }

        // Search results come from roomViewModel.participants rather than the shared list, and are
        // submitted only when the event value is true.
        roomViewModel.getListUpdatedEvents().observe(viewLifecycleOwner) { isListUpdated ->
            if (isAdded) {
                if (isListUpdated) {
                    requireActivity().runOnUiThread {
                        participantsAdapter.submitList(roomViewModel.participants) {
                            checkIfNoPeerJoined()
                        }
                    }

                }
            }
        }

        // A true value shows the no-result panel with the current query placed in its description.
        roomViewModel.isNoPeerFoundOnSearch.observe(viewLifecycleOwner) {
            if (it) {
                roomFragmentBinding.llNoSearchResult.show()
                roomFragmentBinding.tvNoSearchResultDesc.text =
                    getString(
                        R.string.live_class_no_result_desc,
                        roomViewModel.searchText
                    )
            }
            else
                roomFragmentBinding.llNoSearchResult.hide()
        }

        roomViewModel.isNoPeerJoined.observe(viewLifecycleOwner) {
            roomFragmentBinding.liveClassEmptyChatLayout.apply {
                if (it)
                    show()
                else
                    hide()
            }
        }

        // Dual videos always get the plain label. Otherwise the formatted count is shown only when
        // count visibility is on.
        liveSessionViewModel.getPeopleCount()
            .observe(viewLifecycleOwner) { peopleCount ->
                val text = if (liveSessionViewModel.isDualVideosEnabled()) {
                    getString(R.string.people)
                } else {
                    if (liveSessionViewModel.isPeopleCountVisible()) {
                        String.format(
                            getString(R.string.people_count),
                            liveSessionViewModel.formatPeopleCount(peopleCount, 1)
                        )
                    } else {
                        getString(R.string.people)
                    }
                }
                roomFragmentBinding.tvPeopleCount.text = text
            }
    }

    private fun isBlockedUser(userId: String) = liveSessionViewModel.isUserBlocked(userId)

    private fun isHandRaiseLimitAvailable(): Boolean {
        return liveSessionViewModel.isHandRaiseLimitAvailable()
    }

    /**
     * A null userId is ignored. When an id is present, the block status is stored and the row at
     * the adapter-supplied position is redrawn.
     */
    private fun onBlockStatusUpdate(userId: String?, position: Int, status: String?) {
        userId?.let {
            liveSessionViewModel.updateBlockedUser(userId, status)
            roomFragmentBinding.rvParticipants.adapter?.notifyItemChanged(position)
        }
    }

    /**
     * Public, and also passed to the adapter as a callback.
     */
    fun updateHandRaiseCounter(isYou: Boolean) {
        liveSessionViewModel.updateHandRaiseCounter(isYou)
    }

    companion object {
        /**
         * Takes no arguments, so the fragment reads all its state from the two view models.
         */
        fun newInstance(): LiveSessionRoomFragment {
            return LiveSessionRoomFragment()
        }
    }
}
