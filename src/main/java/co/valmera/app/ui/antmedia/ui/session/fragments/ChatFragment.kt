/*
 * Runs the chat panel of a live session: it lists messages, handles the input bar (text, emoji,
 * send and hand raise), shows pinned and private-chat banners and switches between empty, intro,
 * blocked and disabled states. The layout binding is inflated in onCreateView and everything else
 * writes into it, so binding must exist before any setup or observer runs. Activity-scoped view
 * models and the AntStateManager singleton hold the message list, chat-disabled flag, draft text
 * and session metadata, and this fragment reacts to their LiveData. Local flags (unread count,
 * scroll state, hand-raise availability) decide which buttons and badges are shown.
 */
package co.valmera.app.ui.antmedia.ui.session.fragments

import actions.ChatAction
import adapter.ChatRVAdapter
import app.analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.MessageType
import co.valmera.app.R
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.hms.HMSMetaDataValues
import com.bumptech.glide.Glide
import com.vanniktech.emoji.EmojiPopup
import co.valmera.app.databinding.ChatFragmentBinding
import events.ChatDisabledEvent
import events.ChatEnabledEvent
import app.support.ViewUtils.hide
import app.support.ViewUtils.show
import handraise.HandRaiseStatus
import messaging.MessageSender
import session.AntStateManager
import util.DateUtils
import app.support.ViewUtils
import app.support.Logger
import viewmodels.ChatViewModel
import live.session.viewmodels.LiveSessionViewModel

/**
 * Registered as the click listener for several container views in setupClickListeners; every such
 * click only hides the message options menu.
 */
class ChatFragment : Fragment(), View.OnClickListener {

    /* -------------------- Factory -------------------- */
    companion object {
        /**
         * Takes no arguments; all state comes from the activity-scoped view models and
         * AntStateManager.
         */
        fun newInstance() = ChatFragment()
    }

    /* -------------------- Views & State -------------------- */
    private val liveSessionViewModel: LiveSessionViewModel by lazy { ViewModelProvider(requireActivity())[LiveSessionViewModel::class.java] }
    /**
     * Assigned in onCreate from the activity's ViewModelProvider, so it is shared with other
     * fragments of the same activity and survives view recreation.
     */
    private lateinit var chatViewModel: ChatViewModel

    private lateinit var binding: ChatFragmentBinding
    private lateinit var emojiPopup: EmojiPopup

    /**
     * Messages that arrived while the user was scrolled up; shown in tvUnreadCount and reset to 0
     * when the list settles at the last item.
     */
    private var unreadCount = 0
    /**
     * True once the scroll listener sees the last item not fully visible outside an auto-scroll;
     * new messages then raise the unread badge instead of scrolling.
     */
    private var isUserScrolledUp = false
    // Set while auto-scrolling to a new message so the scroll listener does not show the scroll-down button
    private var scrollLocked = false
    /**
     * Gates the hand-raise button in updateSendButton; set from metadata and hand-raise state, and
     * cleared when the user is blocked.
     */
    private var isHandRaised = false
    /**
     * False while the hand-raise button shows a requested or accepted icon, which must keep zero
     * padding when updateMessagePanelLayout resizes the panel.
     */
    private var isDefaultHandIcon = true

    /* ==================== Lifecycle ==================== */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched in onCreate rather than onCreateView because it is bound as the layout's
        // viewModel right after inflation.
        chatViewModel = ViewModelProvider(requireActivity())[ChatViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Lifecycle owner is the view's owner so data-binding observers stop when the view is
        // destroyed, even if the fragment itself stays.
        binding = DataBindingUtil.inflate(inflater, R.layout.chat_fragment, container, false)
        binding.viewModel = chatViewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // setupMessageList must run before observeHandRaiseData, whose message observer notifies
        // the adapter; the TextWatcher is attached in setupListeners before the draft text is
        // restored, so a restored draft switches the send icon to its active state.
        setupClickListeners()
        setupMessageList()
        observeHandRaiseData()

        setupListeners()

        setupEmojiPopup()

        // Restores text saved by onPause; onDestroy clears it, so a draft survives view recreation
        // but not the fragment's destruction.
        if (AntStateManager.draftMessage.isNotEmpty()) {
            binding.messagePanel.etEmoji.setText(AntStateManager.draftMessage)
        }

        // Applies the current metadata once synchronously; later changes arrive through
        // observeSessionData for non-parent views.
        applyMetaData(liveSessionViewModel.getMetaDataValues())

        binding.icCrossChat.setOnClickListener { onCloseClicked(it) }

        observeBlockedData()

        return binding.root
    }

    /**
     * Toggles between the input panel and the chat-disabled panel as the chat-enabled flag
     * changes.
     */
    private fun observeBlockedData() {
        AntStateManager.getInstance().getChatEnabledLiveData().observe(viewLifecycleOwner) {

            // Tutors and blocked users are skipped, so this observer never hides the blocked panel
            // that observeSessionData shows for a blocked user.
            if (liveSessionViewModel.isTutor() || liveSessionViewModel.isUserBlocked(liveSessionViewModel.getDataManager().getCurrentUserId().toString()))
                return@observe

            if (it) {
                binding.blockedPanel.root.hide()
                binding.messagePanel.root.show()
            } else {
                binding.blockedPanel.root.show()
                binding.blockedPanel.tvChatDisabledMsg.text = getString(R.string.chat_disabled)
                binding.messagePanel.root.hide()
            }
        }

    }

    /**
     * The isAdded check keeps setChatExpanded from running after the fragment has been detached.
     */
    private fun onCloseClicked(view: View) {
        liveSessionViewModel.onChatClosed("ChatFragment")
        if (isAdded) liveSessionViewModel.setChatExpanded(false)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        binding.messagePanel.ibEmoji.setOnClickListener { onEmojiButtonClicked(it) }
        // The expanded state restyles the panel: open gives a white, headerless full view; closed
        // restores rounded corners and the header. Tutors, a detached fragment and a disabled chat
        // leave the layout unchanged.
        liveSessionViewModel.getChatExpandedLiveData().observe(viewLifecycleOwner) { open ->
            if (!isAdded || liveSessionViewModel.isTutor() || AntStateManager.getInstance().getChatDisabled().get())
                return@observe
            if (open) {
                binding.llLiveSessionChatParent.setBackgroundResource(0)
                context?.let { binding.llLiveSessionChatParent.setBackgroundColor(ContextCompat.getColor(it, R.color.white)) }
                binding.clHeader.hide()
                binding.view3.hide()
                // Recomputes whether the hand-raise button may replace send using the metadata's
                // hr flag, now that the chat is open.
                updateHandRaiseAvailability(liveSessionViewModel.getMetaDataValues().hr)
            } else {
                binding.llLiveSessionChatParent.setBackgroundColor(0)
                binding.llLiveSessionChatParent.setBackgroundResource(R.drawable.less_rounded_corners)
                binding.clHeader.show()
                binding.view3.show()
                // Passing false forces the send button and hides hand raise, because
                // updateSendButton only shows hand raise with an enabled argument.
                updateSendButton(false)
            }
            // Open uses the large panel sizes, closed the compact ones.
            updateMessagePanelLayout(open)
        }

        // Parent views never show hand-raise state, so the status is not observed for them.
        if (liveSessionViewModel.isParentView().not())
            liveSessionViewModel.getHandRaiseStatusLiveData().observe(viewLifecycleOwner) { updateHandRaiseState(it) }

        // Tracks whether the user is at the bottom of the list to drive the scroll-down button and
        // unread badge. Example with 10 messages: idle with position 9 fully visible hides both
        // and resets the counters; position 6 while not scroll-locked shows the button.
        binding.rvChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Log.e("ChatFragment", "Current state is: ${newState}")
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                layoutManager?.let {
                    val lastVisiblePosition = it.findLastCompletelyVisibleItemPosition()
                    Log.e("ChatFragment", "Current position is: $lastVisiblePosition")

                    when {
                        // Only an idle list resting on the last item counts as back at the bottom,
                        // so a fling passing through it does not reset the counters.
                        AntStateManager.getInstance().getMessages().size - 1 == lastVisiblePosition && newState == RecyclerView.SCROLL_STATE_IDLE -> {
                            binding.fabScrollToBottom.visibility = View.GONE
                            binding.tvUnreadCount.visibility = View.GONE
                            isUserScrolledUp = false
                            scrollLocked = false
                            unreadCount = 0
                        }
                        // Skipped while scrollLocked, so an automatic smooth scroll to a new
                        // message does not show the button mid-animation.
                        lastVisiblePosition < AntStateManager.getInstance().getMessages().size && !scrollLocked -> {
                            binding.fabScrollToBottom.visibility = View.VISIBLE
                            isUserScrolledUp = true
                        }
                    }
                }
            }
        })

        // Applies the current disabled flag right away; the observer in observeHandRaiseData
        // handles later changes.
        AntStateManager.getInstance().getChatDisabledLiveData().value?.let { updateInputEnabled(it) }

        // Message input listener
        binding.messagePanel.etEmoji.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any text makes the send icon and text colours active; an empty field dims them.
                if (s?.length!! > 0) {
                    binding.messagePanel.ibSend.setImageResource(R.drawable.ic_new_send_active)
                    context?.let {
                        binding.messagePanel.etEmoji.setHintTextColor(ContextCompat.getColor(it, R.color.color_0A1629))
                        binding.messagePanel.etEmoji.setTextColor(ContextCompat.getColor(it, R.color.color_0A1629))
                    }
                } else {
                    binding.messagePanel.ibSend.setImageResource(R.drawable.ic_new_send_disabled)
                    context?.let {
                        binding.messagePanel.etEmoji.setHintTextColor(ContextCompat.getColor(it, R.color.colorGray))
                        binding.messagePanel.etEmoji.setTextColor(ContextCompat.getColor(it, R.color.colorSecondaryText))
                    }
                }
                // An empty field passes true, which lets updateSendButton swap send for hand raise
                // when the other conditions hold.
                updateSendButton(s.length == 0)
            }
        })

        binding.messagePanel.ibSend.setOnClickListener { onSendClicked(it) }

        binding.fabScrollToBottom.setOnClickListener { scrollToLastMessage() }

        // Taps on the input field report to the view model, and a single tap also expands the chat
        // for students while chat is enabled.
        val gestureDetector =
            GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    Logger.d("@@LiveSessionActivity", "onDoubleTap: ${e.action}")
                    liveSessionViewModel.onChatTapped("ChatFragment")
                    return true
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    liveSessionViewModel.onChatTapped("ChatFragment")
                    if (!liveSessionViewModel.isTutor() && !AntStateManager.getInstance().getChatDisabled().get())
                        liveSessionViewModel.setChatExpanded(true)
                    // Returns the default result so the tap is not reported as consumed by this
                    // listener.
                    return super.onSingleTapUp(e)
                }
            })

        // Returns what the detector reports as handled, so only events it consumes are kept from
        // the EditText's own handling.
        binding.messagePanel.etEmoji.setOnTouchListener { v, event ->
            gestureDetector.onTouchEvent(event)
        }


        // Only tutors see this label; it is hidden while the value is true and shown while it is
        // false.
        liveSessionViewModel.getTutorChatLiveData().observe(viewLifecycleOwner) {
            if (liveSessionViewModel.isTutor()) {
                if (it)
                    binding.containerTutorChatLabel.hide()
                else
                    binding.containerTutorChatLabel.show()
            }
        }

        // Dismisses the first-use intro; see onGotItClicked.
        binding.llGotItParent.tvGotIt.setOnClickListener { onGotItClicked(it) }

        binding.messagePanel.ibHandRaise.setOnClickListener { onHandRaiseClicked(it) }
    }

    /* ==================== Setup Methods ==================== */
    private fun setupMessageList() {
        // The adapter gets the current list, role flags and callbacks for actions, closing options
        // and recognising the current user's id; its blocked-users list starts empty and is filled
        // by updateBlockedList.
        binding.rvChat.layoutManager = LinearLayoutManager(requireActivity())
        val messageList = liveSessionViewModel.getMessages()
        binding.rvChat.adapter = ChatRVAdapter(
            messageList,
            liveSessionViewModel.isTutor(),
            arrayListOf(),
            childFragmentManager,
            ::handleChatAction,
            ::markChatClosed,
            ::isSelfMessageText,
            liveSessionViewModel.isParentView()
        )

        // Posted so the jump to the last message runs after the current pass, once the adapter has
        // been attached.
        binding.rvChat.postDelayed({ scrollToLastMessage() }, 0)

    }

    /**
     * Jumps without animation, unlike the smooth scroll used for incoming messages.
     */
    private fun scrollToLastMessage() {
        binding.rvChat.scrollToPosition(AntStateManager.getInstance().getMessages().size - 1)
    }

    private fun setupEmojiPopup() {
        // Built against the root view and the input field; dismissing the popup in any way
        // restores the emoji icon.
        emojiPopup = EmojiPopup.Builder.fromRootView(binding.root)
            .setOnEmojiPopupDismissListener { resetEmojiIcon() }
            .build(binding.messagePanel.etEmoji)
    }

    private fun resetEmojiIcon() {
        binding.messagePanel.ibEmoji.setImageResource(R.drawable.ic_liveclass_emoji_keyboard)
    }

    /**
     * Observes the chat-disabled flag and message additions or removals from AntStateManager.
     */
    private fun observeHandRaiseData() {

        // A true value from this LiveData locks the input through updateInputEnabled.
        AntStateManager.getInstance().getChatDisabledLiveData().observe(viewLifecycleOwner) { setInputEnabled ->
            if (isAdded)
                updateInputEnabled(setInputEnabled)
        }


        // The Boolean says whether a message was added (true) or removed (false); the empty state
        // is refreshed first so the list becomes visible before the insert animates.
        AntStateManager.getInstance().getMessageUpdateLiveData().observe(viewLifecycleOwner) { add ->
            if (isAdded) {
                updateEmptyState()
            }
            if (add) {
                requireActivity().runOnUiThread {
                    // The new message is assumed to be the last item, so the insert is notified at
                    // size - 1.
                    binding.rvChat.adapter?.notifyItemInserted(AntStateManager.getInstance().getMessages().size - 1)
                    // Example: while scrolled up, the 100th unread message shows "99+" rather than
                    // "100".
                    if (isUserScrolledUp) {
                        unreadCount += 1
                        binding.tvUnreadCount.text =
                            if (unreadCount > 99) "99+" else "$unreadCount"

                        binding.tvUnreadCount.visibility = View.VISIBLE
                    } else {
                        // Locks the scroll listener until the list settles at the bottom, where
                        // the lock is released.
                        scrollLocked = true
                        val scrollTo = AntStateManager.getInstance().getMessages().size - 1
                        if (scrollTo >= 0)
                            binding.rvChat.smoothScrollToPosition(scrollTo)
                    }
                }
            } else {
                requireActivity().runOnUiThread {
                    // The removed index comes from AntStateManager, which records it before
                    // posting the update.
                    binding.rvChat.adapter?.notifyItemRemoved(AntStateManager.getInstance().getRemovedMessagePosition())
                }
            }
        }
    }

    /**
     * Swaps the hand-raise button's look for the request status and records whether the default
     * icon is shown.
     */
    private fun updateHandRaiseState(state: HandRaiseStatus) {
        // Returns when the view is not inflated, since every branch writes into binding.
        if (!this::binding.isInitialized)
            return
        var isDefaultIcon = true
        when (state) {
            // Requested: the image is loaded with Glide at zero padding and with no background.
            HandRaiseStatus.HR_REQ -> {
                binding.messagePanel.ibHandRaise.setPaddingAll(ViewUtils.dp(0f))
                Glide.with(requireContext())
                    .load(R.drawable.ic_new_hand_raise_student_1)
                    .into(binding.messagePanel.ibHandRaise)
                binding.messagePanel.ibHandRaise.background = null
                isDefaultIcon = false
            }

            // Accepted: a cancel icon, also at zero padding and with no background.
            HandRaiseStatus.HR_ACC -> {
                binding.messagePanel.ibHandRaise.setPaddingAll(ViewUtils.dp(0f))
                binding.messagePanel.ibHandRaise.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.ic_new_hand_raise_cancel
                    )
                )
                binding.messagePanel.ibHandRaise.background = null
                isDefaultIcon = false
            }

            else -> {
                // For any other status, if metadata has hand raise turned off the local and
                // view-model flags are cleared and the button is withdrawn before the default
                // style is restored.
                if (!liveSessionViewModel.getMetaDataValues().hr) {
                    liveSessionViewModel.setHandRaised(false)
                    isHandRaised = false
                    updateHandRaiseAvailability(false)
                }
                binding.messagePanel.ibHandRaise.setPaddingAll(
                    ViewUtils.dp(12f)
                )
                binding.messagePanel.ibHandRaise.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.liveclass_bg_rounded_blue)
                binding.messagePanel.ibHandRaise.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.ic_liveclass_hand_raise
                    )
                )
            }
        }
        // Read by updateMessagePanelLayout to choose the hand-raise button padding.
        isDefaultHandIcon = isDefaultIcon
    }

    /**
     * Example: with isHandRaiseEnabled() true, isHandRaised becomes true and the send button is
     * updated with true whatever enabled is; with it false, both follow enabled.
     */
    private fun updateHandRaiseAvailability(enabled: Boolean) {
        isHandRaised = if (liveSessionViewModel.isHandRaiseEnabled()) true else enabled
        if (enabled)
            updateSendButton(true)
        else
            updateSendButton(liveSessionViewModel.isHandRaiseEnabled())
    }

    /**
     * All these views route to onClick, which hides the message options menu.
     */
    private fun setupClickListeners() {
        binding.clHeader.setOnClickListener(this)
        binding.tvOptionMenuName.setOnClickListener(this)
        binding.flFabNCount.setOnClickListener(this)
        binding.llLiveClassFirstEmptyCase.setOnClickListener(this)
        binding.llLiveClassEmpty.setOnClickListener(this)
        binding.rvChat.setOnClickListener(this)
        binding.containerPrivateChatLabel.setOnClickListener(this)
        binding.tvTutorChatLabel.setOnClickListener(this)
        binding.containerPinnedChats.setOnClickListener(this)
        binding.clPinnedChat.setOnClickListener(this)
        binding.llLiveSessionChatParent.setOnClickListener(this)
    }

    /* ==================== Data Display Methods ==================== */
    private fun postMetaData(data: HMSMetaDataValues) {
        // Posted to the main looper so metadata from an observer is applied on the UI thread.
        Handler(Looper.getMainLooper()).post { applyMetaData(data) }
    }

    /**
     * Updates the pinned banner, private-chat label and blocked users from a metadata snapshot.
     */
    private fun applyMetaData(data: HMSMetaDataValues) {
        data.pin?.let {
            // An empty pinned text hides the banner; a null pin leaves it unchanged.
            if (it.m.isNotEmpty()) {
                binding.pinnedMessage = it.m
                // A time ending in AM or PM is shown as is; anything else is read as a Long and
                // formatted with TIME_FORMAT, so it must then be numeric or toLong throws.
                if (it.t.endsWith("PM") || it.t.endsWith("AM"))
                    binding.pinnedTime = it.t
                else
                    binding.pinnedTime = DateUtils.formatDate(
                        it.t.toLong(), DateUtils.TIME_FORMAT
                    )
                binding.tvTimeStamp.show()
                binding.containerPinnedChats.show()
            } else {
                binding.containerPinnedChats.hide()
            }

        }
        // Keeps the view model's private-chat flag in step with the pc value and uses the tutor
        // wording.
        if (data.pc) {
            liveSessionViewModel.setPrivateChat(true)
            binding.containerPrivateChatLabel.show()
            binding.tvPrivateChatLabel.text = getString(R.string.private_chat_label_text_for_tutor)
        } else {
            liveSessionViewModel.setPrivateChat(false)
            binding.containerPrivateChatLabel.hide()
        }


        // Passed to the adapter only when the list is present.
        data.blocked?.let { updateBlockedList(it) }

        // A private session forces the label on even when pc is false.
        if (liveSessionViewModel.isPrivateChatSession()) {
            Logger.d("ChatFragment", "observeChangeInSessionMetaDataValues: pcSession true")
            liveSessionViewModel.setPrivateChat(true)
            binding.containerPrivateChatLabel.show()
            binding.tvPrivateChatLabel.text = getString(R.string.private_chat_label_text_for_tutor)
        }

    }

    /**
     * Leaves the intro: the input comes back and the plain empty view is shown only when there are
     * no messages.
     */
    private fun onGotItClicked(view: View) {
        binding.llGotItParent.root.hide()
        binding.messagePanel.root.show()
        binding.llLiveClassEmpty.show()
        binding.llLiveClassFirstEmptyCase.hide()
        if (AntStateManager.getInstance().getMessages().size > 0)
            binding.llLiveClassEmpty.hide()

        liveSessionViewModel.setGotItVisible(false)
    }

    /**
     * Registered only for non-parent views; it applies metadata changes and the session's chat,
     * privacy, blocking and hand-raise rules.
     */
    private fun observeSessionData() {

        // Handed through postMetaData so applyMetaData runs on the main thread.
        liveSessionViewModel.getMetaDataLiveData().observe(viewLifecycleOwner) { data ->
            postMetaData(data)
        }

        // The pinned banner is handled as in applyMetaData, but the private-chat label uses the
        // student wording.
        liveSessionViewModel.getSessionMetaDataLiveData().observe(viewLifecycleOwner) { data ->
            data?.let {
                it.pin?.let {
                    if (it.m.isNotEmpty()) {
                        binding.pinnedMessage = it.m
                        if (it.t.endsWith("PM") || it.t.endsWith("AM"))
                            binding.pinnedTime = it.t
                        else
                            binding.pinnedTime = DateUtils.formatDate(
                                it.t.toLong(), DateUtils.TIME_FORMAT
                            )
                        binding.tvTimeStamp.show()
                        binding.containerPinnedChats.show()
                    } else {
                        binding.containerPinnedChats.hide()
                    }
                }
            }
            if (liveSessionViewModel.isPrivateChatSession()) {
                Logger.d("ChatFragment", "observeChangeInSessionMetaDataValues: pcSession true")
                liveSessionViewModel.setPrivateChat(true)
                binding.containerPrivateChatLabel.show()
                binding.tvPrivateChatLabel.text =
                    getString(R.string.private_chat_label_text_for_student)
            } else {
                Logger.d("##", "observeChangeInSessionMetaDataValues: pcSession false")
                data?.let {
                    if (it.pc) {
                        liveSessionViewModel.setPrivateChat(true)
                        binding.containerPrivateChatLabel.show()
                        binding.tvPrivateChatLabel.text =
                            getString(R.string.private_chat_label_text_for_student)
                    } else {
                        liveSessionViewModel.setPrivateChat(false)
                        binding.containerPrivateChatLabel.hide()
                    }
                }
            }

            // For students the chat flag becomes an enable or disable event on the state manager's
            // event bus instead of changing the views directly.
            val chat = data.chat
            if (liveSessionViewModel.isTutor().not()) {
                if (chat)
                    AntStateManager.getInstance().getEventBus().post(ChatEnabledEvent())
                else AntStateManager.getInstance().getEventBus().post(ChatDisabledEvent())
            }


            // A blocked current user gets the blocked panel and loses hand raise; otherwise the
            // input or the intro returns, depending on whether the intro is still pending.
            data.blocked?.let {
                if (it.contains(liveSessionViewModel.getDataManager().getCurrentUserId().toString())) {
                    binding.blockedPanel.root.show()
                    binding.messagePanel.root.hide()
                    isHandRaised = false
                    binding.llGotItParent.root.hide()

                } else {
                    binding.blockedPanel.root.hide()
                    if (liveSessionViewModel.isGotItVisible()) {
                        binding.messagePanel.root.hide()
                        binding.llGotItParent.root.show()
                    } else {
                        binding.messagePanel.root.show()
                        binding.llGotItParent.root.hide()
                    }
                    // Hand raise is granted here only when the view model allows it; it is not
                    // cleared on this path.
                    if (liveSessionViewModel.canRaiseHand())
                        isHandRaised = true
                }

                // A blocked user passes false, which keeps the send button instead of hand raise.
                updateSendButton(!it.contains(liveSessionViewModel.getDataManager().getCurrentUserId().toString()))
                // Reapplies the disabled lock from the current flag: disabled locks the input,
                // enabled unlocks it unless the user is blocked.
                if (AntStateManager.getInstance().getChatDisabled().get())
                    updateInputEnabled(true)
                else
                    updateInputEnabled(false)
                updateBlockedList(it)
            }
            // Runs for every metadata update, including ones with no blocked list.
            updateHandRaiseAvailability(data.hr)
        }
    }

    /* ==================== UI Update Methods ==================== */
    private fun updateBlockedList(list: kotlin.collections.ArrayList<String>) {
        // Does nothing when the list has no adapter or it is not a ChatRVAdapter.
        if (binding.rvChat.adapter != null) {
            if (binding.rvChat.adapter is ChatRVAdapter) {
                (binding.rvChat.adapter as ChatRVAdapter).setBlockedUsers(list)
            }
        }
    }

    /**
     * Picks one of three views: the list when messages exist, the one-time intro, or the empty
     * placeholder.
     */
    private fun updateEmptyState() {
        if (liveSessionViewModel.getMessages().size > 0) {
            binding.rvChat.show()
            binding.llLiveClassEmpty.hide()
            binding.llLiveClassFirstEmptyCase.hide()
        } else {
            // The shown flag is stored before the intro appears, so it is offered only once even
            // if the user never taps Got it.
            if (!liveSessionViewModel.getDataManager().isLiveChatIntroShown()) {
                liveSessionViewModel.getDataManager().setLiveChatIntroShown(true)
                liveSessionViewModel.setGotItVisible(true)
                binding.rvChat.hide()
                binding.llLiveClassEmpty.hide()
                // Tutors skip the Got it prompt and keep the input panel visible.
                if (liveSessionViewModel.isTutor()) {
                    binding.messagePanel.root.show()
                    binding.llLiveClassFirstEmptyCase.hide()
                    binding.llGotItParent.root.hide()
                } else {
                    binding.messagePanel.root.hide()
                    binding.llLiveClassFirstEmptyCase.show()
                    binding.llGotItParent.root.show()
                }
            } else {
                binding.rvChat.hide()
                binding.llLiveClassEmpty.show()
                binding.llLiveClassFirstEmptyCase.hide()
            }
        }
    }

    /**
     * Passed to the adapter so it can close the message options through the view model.
     */
    private fun markChatClosed() {
        liveSessionViewModel.setMessageOptionsVisible(false)
    }

    /* ==================== User Actions ==================== */
    private fun onReadMoreClicked(view: View) {
        // The tag holds the expanded state; a missing tag counts as collapsed, so the first tap
        // expands to four scrollable lines.
        val isReadMore = binding.tvReadMore.tag as? Boolean
        if (isReadMore == true) {
            // Collapse
            binding.tvPinnedMessage.movementMethod = null
            binding.tvPinnedMessage.maxLines = 1
            binding.tvReadMore.text = getString(R.string.live_class_read_more)
            binding.tvReadMore.tag = false
        } else {
            // Expand
            binding.tvPinnedMessage.movementMethod = ScrollingMovementMethod()
            binding.tvPinnedMessage.maxLines = 4
            binding.tvReadMore.text = getString(R.string.live_class_read_less)
            binding.tvReadMore.tag = true
        }

    }

    /**
     * For a student with the chat collapsed, the first tap expands it instead of opening the emoji
     * popup.
     */
    private fun onEmojiButtonClicked(v: View) {
        val btnEmoji: ImageButton = v as ImageButton
        Logger.d("@@", "setUpListeners: ")
        if (!liveSessionViewModel.isChatExpanded() && !liveSessionViewModel.isTutor()) {
            liveSessionViewModel.setChatExpanded(true)
        } else {
            // The icon is swapped before toggling: an opening popup shows the keyboard icon and a
            // closing one the emoji icon.
            if (emojiPopup.isShowing.not()) {
                btnEmoji.setImageResource(R.drawable.ic_keyboard)
            } else {
                btnEmoji.setImageResource(R.drawable.ic_liveclass_emoji_keyboard)
            }
            emojiPopup.toggle()
        }
    }

    private fun onSendClicked(view: View) {
        // Trimmed, so "  hi " is sent as "hi" and whitespace-only input is not sent.
        val message = binding.messagePanel.etEmoji.text.toString().trim()
        if (message.isNotEmpty()) {
            requireActivity().runOnUiThread { sendChatMessage(message) }
        }
        // The field is cleared even when nothing was sent.
        binding.messagePanel.etEmoji.setText("")
    }

    private fun sendChatMessage(message: String) {
        // Parent views send through AntStateManager; everyone else goes through MessageSender with
        // privacy and role flags.
        if (liveSessionViewModel.isParentView()) {
            AntStateManager.getInstance().sendMessage(message)
        } else {
            // Private when the session is private or the metadata's pc flag is set.
            val isPrivateChat = if (liveSessionViewModel.isPrivateChatSession()) true else liveSessionViewModel.getMetaDataValues().pc
            MessageSender.sendMessage(
                Messages("", message, "", MessageType.OUTGOING_MESSAGE.ordinal, "", false),
                isPrivateChat,
                liveSessionViewModel.isTutor()
            )
        }
    }

    /**
     * Pins an empty id and hides the banner; the button is wired only for tutors in onViewCreated.
     */
    private fun onClosePinnedClicked(view: View) {
        liveSessionViewModel.pinMessage("")
        binding.containerPinnedChats.hide()
    }

    private fun onHandRaiseClicked(view: View) {
        // Also logs an analytics event carrying the current user's id.
        liveSessionViewModel.requestHandRaise(false)
        requireContext().let {
            val params = HashMap<String, Any>()
            params["student_id"] = liveSessionViewModel.getDataManager().getCurrentUserId()
            AnalyticsTracker.logEvent("live_class_hand_raise", params, it)
        }
    }

    private fun onChatDisabledClicked(view: View) {
        showChatDisabledToast()
    }

    /* ==================== UI Helpers ==================== */
    private fun showChatDisabledToast() {
        Toast.makeText(
            requireContext(), resources.getString(R.string.chat_disabled), Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Called with the chat-expanded flag: open uses 16dp panel padding, 48dp icons, 12dp icon
     * padding and 16sp text, closed uses 8dp, 32dp, 8.5dp and 12sp.
     */
    private fun updateMessagePanelLayout(hasAiChat: Boolean) {
        val padding: Int
        val iconSize: Int
        val iconPadding: Int
        val textSize: Float

        if (hasAiChat) {
            padding = ViewUtils.dp(16f)
            iconSize = ViewUtils.dp(48f)
            iconPadding = ViewUtils.dp(12f)
            textSize = 16f
        } else {
            padding = ViewUtils.dp(8f)
            iconSize = ViewUtils.dp(32f)
            iconPadding = ViewUtils.dp(8.5f)
            textSize = 12f
        }

        binding.messagePanel.ibEmoji.setViewSize(iconSize)
        binding.messagePanel.ibSend.setViewSize(iconSize)
        binding.messagePanel.ibHandRaise.setViewSize(iconSize)

        binding.messagePanel.llMessageParent.setPaddingAll(padding)
        binding.messagePanel.ibEmoji.setPaddingAll(iconPadding)
        // A requested or accepted hand-raise icon keeps zero padding so the image fills the
        // button.
        if (isDefaultHandIcon)
            binding.messagePanel.ibHandRaise.setPaddingAll(iconPadding)
        else binding.messagePanel.ibHandRaise.setPaddingAll(ViewUtils.dp(0f))

        // Message input text size
        binding.messagePanel.etEmoji.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    /**
     * Shows exactly one of send and hand raise.
     */
    private fun updateSendButton(enabled: Boolean) {
        // Hand raise can replace send only when it is available and the chat is expanded.
        if (isHandRaised && liveSessionViewModel.isChatExpanded()) {
            // It also needs an empty field, a true argument and the view model's permission;
            // typing any text brings send back.
            if ((binding.messagePanel.etEmoji.text.toString().isEmpty()) && enabled && liveSessionViewModel.canRaiseHand()) {
                binding.messagePanel.ibSend.hide()
                binding.messagePanel.ibHandRaise.show()
            } else {
                binding.messagePanel.ibSend.show()
                binding.messagePanel.ibHandRaise.hide()
            }
        } else {
            binding.messagePanel.ibSend.show()
            binding.messagePanel.ibHandRaise.hide()
        }
    }

    /* ==================== Utility Methods ==================== */
    private fun updateInputEnabled(enabled: Boolean) {

        // Tutors are never locked.
        if (liveSessionViewModel.isTutor())
            return
        if (enabled) {
            // Disable all interaction
            binding.messagePanel.ibEmoji.isClickable = false
            binding.messagePanel.etEmoji.isClickable = false
            binding.messagePanel.etEmoji.isCursorVisible = false
            binding.messagePanel.etEmoji.setShowSoftInputOnFocus(false)
            binding.messagePanel.ibSend.isEnabled = false

            binding.messagePanel.etEmoji.setOnClickListener {
                onChatDisabledClicked(
                    it
                )
            }
        } else {
            // Unlocking is skipped for blocked users, so their input stays locked after chat is
            // re-enabled.
            if (!liveSessionViewModel.isUserBlocked(liveSessionViewModel.getDataManager().getCurrentUserId().toString())) {
                // Re-enable interaction
                binding.messagePanel.ibEmoji.isClickable = true
                binding.messagePanel.etEmoji.isClickable = true
                binding.messagePanel.etEmoji.isCursorVisible = true
                binding.messagePanel.etEmoji.setShowSoftInputOnFocus(true)
                binding.messagePanel.ibSend.isEnabled = true

                // Remove click override
                binding.messagePanel.etEmoji.setOnClickListener(null)
            }
        }
    }

    private fun View.setPaddingAll(padding: Int) {
        setPadding(padding, padding, padding, padding)
    }

    /**
     * Reassigns the layout params so the view requests a new layout with the square size.
     */
    private fun View.setViewSize(size: Int) {
        layoutParams = layoutParams.apply {
            height = size
            width = size
        }
    }

    /**
     * Passed to the adapter; a string matches only if it equals the current user's id as text.
     */
    private fun isSelfMessageText(message: String): Boolean {
        return message == liveSessionViewModel.getDataManager().getCurrentUserId().toString()
    }

    /* ==================== Lifecycle Management ==================== */
    override fun onDestroy() {
        super.onDestroy()
        // Clears the draft when the fragment is destroyed, so a new chat fragment starts with an
        // empty field.
        AntStateManager.draftMessage = ""
    }

    override fun onPause() {
        super.onPause()
        val text = binding.messagePanel.etEmoji.text
        // Saves the field's text while it is non-empty and otherwise clears the draft.
        val draftMessage = text?.let { it.length > 0 }!!

        AntStateManager.draftMessage =
            if (draftMessage) binding.messagePanel.etEmoji.text.toString() else ""
    }

    /* ==================== Interface Implementations ==================== */
    override fun onClick(v: View?) {
        // The fixed set covers every view registered in setupClickListeners, so each of them hides
        // the message options.
        v?.id?.let { id ->
            if (id in setOf(
                    R.id.clHeader,
                    R.id.tvOptionMenuName,
                    R.id.flFabNCount,
                    R.id.llLiveClassFirstEmptyCase,
                    R.id.llLiveClassEmpty,
                    R.id.rvChat,
                    R.id.containerPrivateChatLabel,
                    R.id.tvTutorChatLabel,
                    R.id.clPinnedChat,
                    R.id.containerPinnedChats,
                    R.id.llLiveSessionChatParent
                )
            ) {
                liveSessionViewModel.setMessageOptionsVisible(false)
            }
        }
    }

    /**
     * Pin and block actions from the adapter go to the view model; other actions are ignored.
     */
    private fun handleChatAction(action: ChatAction) {
        when (action) {
            is ChatAction.PinMessage -> {
                liveSessionViewModel.pinMessage(action.id)
            }

            is ChatAction.BlockUser -> {
                liveSessionViewModel.blockUser(
                    action.userId, action.blocked
                )
            }

            else -> Unit
        }
    }

    /**
     * Read-more and pin-close wiring is done here because the binding exists after onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvReadMore.setOnClickListener(::onReadMoreClicked)
        if (liveSessionViewModel.isTutor()) {
            binding.icClosePinnedMessage.show()
            binding.icClosePinnedMessage.setOnClickListener(::onClosePinnedClicked)
        } else {
            binding.icClosePinnedMessage.hide()
        }

        // Once the intro has been seen, the Got it prompt is kept off for this session.
        if (liveSessionViewModel.getDataManager().isLiveChatIntroShown()) {
            liveSessionViewModel.setGotItVisible(false)
        }

        // Parent views do not observe session metadata, so they rely on the snapshot applied in
        // onCreateView.
        if (liveSessionViewModel.isParentView().not())
            observeSessionData()
        updateEmptyState()
    }

}
