/*
 * ViewModel for a live session screen that reads the shared session data (participants, polls,
 * leaderboard, messages and metadata) from the AntStateManager singleton and keeps screen flags of
 * its own. joinSession comes first: it stores the session id that fetchTrialCourse parses and
 * registers the poll observer that onCleared removes. An open poll starts a countdown that posts
 * TimerState values. Pin and block changes edit the current HMSMetaDataValues in place and
 * republish them through updateMetaData.
 */
package live.session.viewmodels

import android.content.res.Configuration
import android.content.res.Resources
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.support.CardTypes
import app.support.Logger
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.LeaderboardData
import co.valmera.app.data.model.antmedia.Messages
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.SelectedPollOption
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.antmedia.RoomParticipant
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.valmera.app.data.model.hms.PinnedMessage
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.data.model.renleRel.LiveSessionCourseDetails
import data.DataManager
import handraise.HandRaiseStatus
import io.reactivex.disposables.CompositeDisposable
import j8.SessionController
import scheduler.SchedulerProvider
import session.AntStateManager
import timer.TimerState
import javax.inject.Inject

/**
 * Keeps a BaseActivity2 only to pass trial-course errors to its handleError.
 */
class LiveSessionViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseActivity2
) : ViewModel() {

    /**
     * A getter, so each use asks AntStateManager for its current instance instead of keeping the
     * one from construction time.
     */
    private val state get() = AntStateManager.getInstance()

    /**
     * Empty until joinSession stores it.
     */
    private var sessionId = ""
    private var parentView = false
    private var privateChatSession = false
    private var privateChat = false
    private var gotItVisible = false
    private var handRaised = false
    private var messageOptionsVisible = false
    private var roomMinimized = false
    private var handRaiseCount = 0
    /**
     * Starts at false, and hand-raise status starts at HR_NONE, so reads made before any post get
     * a defined value.
     */
    private val chatExpanded = MutableLiveData(false)
    private val handRaiseStatus = MutableLiveData(HandRaiseStatus.HR_NONE)

    val participants get() = state.participants

    /**
     * Id of the poll whose countdown is running, so a redelivered poll with the same id does not
     * restart it.
     */
    private var timedPollId: Int? = null
    private var pollTimer: CountDownTimer? = null
    private var pollEnded = false
    private var pollActive = false
    private var submitting = false
    private var resultProcessed = false
    private var selectedOption: OptionData? = null
    private val timer = MutableLiveData<TimerState>()
    private val uiHidden = MutableLiveData(false)
    private val leaderboardShown = MutableLiveData<Boolean>()
    private var leaderboardLocked = false
    /**
     * Kept in a field so that onCleared can remove the same instance; null polls are ignored.
     */
    private val pollObserver = androidx.lifecycle.Observer<CreatedPollData?> { poll -> poll?.let { startPollTimer(it) } }

    val pollData: LiveData<CreatedPollData?> get() = state.getPollLiveData()
    val pollResults: StudentPollResultsModel? get() = state.getPollResults()
    val timerState: LiveData<TimerState> get() = timer
    val uiHiddenState: LiveData<Boolean> get() = uiHidden

    /** Joins the live session [sessionId] as the logged-in user. */
    fun joinSession(sessionId: String, isParentView: Boolean, isPrivateChatSession: Boolean) {
        this.sessionId = sessionId
        parentView = isParentView
        privateChatSession = isPrivateChatSession
        // The user id is passed as text, and a null name as an empty string.
        state.join(sessionId, dataManager.getCurrentUserId().toString(), dataManager.getCurrentUserName().orEmpty(), isTutor())
        // Only a tutor publishes defaults, and only when no metadata exists yet, so metadata
        // already set for the session is kept.
        if (isTutor() && state.getMetaDataLiveData().value == null) state.updateMetaData(HMSMetaDataValues())
        // observeForever is not tied to a lifecycle, so the observer stays until onCleared; it
        // also delivers a poll that is already set, which starts its countdown.
        state.getPollLiveData().observeForever(pollObserver)
    }

    /** Counts an open poll down from its time, once per poll. */
    private fun startPollTimer(poll: CreatedPollData) {
        // Polls that are not open, and the poll already being timed, are skipped.
        if (poll.kind != POLL_KIND_OPEN || poll.pollId == timedPollId) return
        timedPollId = poll.pollId
        pollEnded = false
        pollTimer?.cancel()
        // A 30-second poll counts down 30000 ms in 1000 ms ticks; a null duration gives 0 ms, so
        // the timer finishes straight away.
        pollTimer = object : CountDownTimer((poll.durationSeconds ?: 0) * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) = timer.postValue(TimerState.Tick(millisUntilFinished))
            override fun onFinish() {
                pollEnded = true
                timer.postValue(TimerState.Finished)
            }
        }.start()
    }

    fun setPollActive(active: Boolean) {
        pollActive = active
    }

    fun isPollEnded() = pollEnded

    fun setSelectedOption(option: OptionData) {
        selectedOption = option
    }

    fun setSubmitting(submitting: Boolean) {
        this.submitting = submitting
    }

    fun setResultProcessed(processed: Boolean) {
        resultProcessed = processed
    }

    fun isRejoinSession() = state.isRejoin

    /**
     * Reads the system-wide configuration; any orientation other than landscape, including
     * undefined, counts as portrait.
     */
    fun isPortrait() = Resources.getSystem().configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    fun isUiHidden() = uiHidden.value == true

    /** Keeps this user's choice for the poll, replacing an earlier one. */
    fun updateSelectedPollOption(option: SelectedPollOption) {
        // Creates the choice list and attaches it on first use.
        val list = state.getPollResults().pollOptionsList ?: arrayListOf<SelectedPollOption>().also { state.getPollResults().pollOptionsList = it }
        // Drops any earlier choice for the same poll, so each poll keeps at most one: choosing B
        // after A for poll "7" leaves only B.
        list.removeAll { it.pollId == option.pollId }
        list.add(option)
    }

    /** Sends this user's choice in the shown poll to the tutor. */
    fun submitPoll(source: String) {
        // Set before the poll check below, so it stays true even when no poll is shown.
        submitting = true
        val pollId = pollData.value?.pollId?.toString() ?: return
        // Only the stored choice whose pollId matches the shown poll is sent; if none is stored,
        // nothing is sent, but the log line is still written.
        state.getPollResults().pollOptionsList?.firstOrNull { it.pollId == pollId }?.let { state.sendPollAnswer(it) }
        Logger.d(source, "poll $pollId submitted")
    }

    fun getUserBaseModel(): UserBaseModel = UserBaseModel().apply {
        setId(dataManager.getCurrentUserId())
        setName(dataManager.getCurrentUserName())
        setType(dataManager.getCurrentUserType())
    }

    fun getLeaderboardList(): LiveData<ArrayList<LeaderboardData>> = state.getLeaderboardLiveData()

    /** Whether the leaderboard fills the panel (its header hidden). */
    fun getLeaderboardVisibility(): LiveData<Boolean> = uiHidden

    fun isLeaderboardLocked() = leaderboardLocked

    fun getLeaderboardShownLiveData(): LiveData<Boolean> = leaderboardShown

    fun setLeaderboardVisible(visible: Boolean) = leaderboardShown.postValue(visible)

    fun logLeaderboardClosed(source: String) = Logger.d(source, "leaderboard closed")

    fun getDataManager() = dataManager

    fun isTutor() = dataManager.getCurrentUserType() == CardTypes.UserType.TUTOR.value

    fun isParentView() = parentView

    fun isPrivateChatSession() = privateChatSession

    fun setPrivateChat(privateChat: Boolean) {
        this.privateChat = privateChat
    }

    fun getMessages(): ArrayList<Messages> = state.getMessages()

    fun getMetaDataValues(): HMSMetaDataValues = state.getMetaData()

    fun getMetaDataLiveData(): LiveData<HMSMetaDataValues> = state.getMetaDataLiveData()

    /**
     * Returns the same LiveData as getMetaDataLiveData.
     */
    fun getSessionMetaDataLiveData(): LiveData<HMSMetaDataValues> = state.getMetaDataLiveData()

    /** The tutor's chat is on while the session's chat flag is. */
    fun getTutorChatLiveData(): LiveData<Boolean> = state.getChatEnabledLiveData()

    fun isUserBlocked(userId: String) = getMetaDataValues().blocked?.contains(userId) == true

    fun onChatClosed(source: String) {
        Logger.d(source, "chat closed")
        // Also clears the chat-open flag on the shared SessionController.
        SessionController.getInstance().onChatClosed()
    }

    fun onChatTapped(source: String) = Logger.d(source, "chat tapped")

    fun onRoomClosed(source: String) = Logger.d(source, "room closed")

    fun setChatExpanded(expanded: Boolean) = chatExpanded.postValue(expanded)

    fun isChatExpanded() = chatExpanded.value == true

    fun getChatExpandedLiveData(): LiveData<Boolean> = chatExpanded

    fun getHandRaiseStatusLiveData(): LiveData<HandRaiseStatus> = handRaiseStatus

    fun isGotItVisible() = gotItVisible

    fun setGotItVisible(visible: Boolean) {
        gotItVisible = visible
    }

    fun isHandRaiseEnabled() = getMetaDataValues().hr

    fun isHandRaiseAllowed() = getMetaDataValues().hr

    /**
     * True only for a non-tutor while hr is on and their own id, as text, is not in the blocked
     * list.
     */
    fun canRaiseHand() = !isTutor() && isHandRaiseEnabled() && !isUserBlocked(dataManager.getCurrentUserId().toString())

    fun setHandRaised(raised: Boolean) {
        handRaised = raised
    }

    fun setMessageOptionsVisible(visible: Boolean) {
        messageOptionsVisible = visible
    }

    fun setRoomMinimized(minimized: Boolean) {
        roomMinimized = minimized
    }

    /** Raises this user's hand, or takes it down when [withdraw] or when it is already up. */
    fun requestHandRaise(withdraw: Boolean) {
        // Works as a toggle: from lowered, a call raises (HR_REQ) and the next call lowers
        // (HR_NONE); withdraw set to true always lowers.
        val status = if (withdraw || handRaised) HandRaiseStatus.HR_NONE else HandRaiseStatus.HR_REQ
        handRaised = status == HandRaiseStatus.HR_REQ
        // The enum name, such as "HR_REQ", is the text that gets sent.
        state.sendHandRaise(status.name)
        handRaiseStatus.postValue(status)
    }

    /** Pins the message with [messageId] for everyone; an empty id takes the pin down. */
    fun pinMessage(messageId: String) {
        // An id with no matching message, including an empty id, leaves message null, so the pin
        // gets empty text and an empty time.
        val message = getMessages().firstOrNull { it.messageId == messageId }
        // The current metadata object is edited in place and then republished whole.
        val values = getMetaDataValues()
        values.pin = PinnedMessage(message?.message.orEmpty(), message?.time.orEmpty())
        state.updateMetaData(values)
    }

    fun blockUser(userId: String, blocked: Boolean) {
        val values = getMetaDataValues()
        val list = values.blocked ?: arrayListOf()
        // Removing before adding keeps one entry per id: blocking "7" twice leaves ["7"], and then
        // unblocking it leaves [].
        list.remove(userId)
        if (blocked) list.add(userId)
        values.blocked = list
        state.updateMetaData(values)
    }

    /**
     * Only the exact status "blocked" blocks; null or any other text unblocks.
     */
    fun updateBlockedUser(userId: String, status: String?) = blockUser(userId, status == "blocked")

    fun getParticipantUpdates(): LiveData<RoomParticipant> = state.getParticipantUpdates()

    fun isHandRaiseLimitAvailable() = handRaiseCount < HAND_RAISE_LIMIT

    fun updateHandRaiseCounter(isYou: Boolean) {
        // Lowers the count by one whatever isYou is, stopping at zero.
        if (handRaiseCount > 0) handRaiseCount -= 1
    }

    fun getPeopleCount(): LiveData<Int> = events.RoomEventBus.instance.getPeerCountUpdates()

    fun isDualVideosEnabled() = false

    fun isPeopleCountVisible() = true

    fun formatPeopleCount(count: Int, decimals: Int): String = formatCount(count, decimals)

    fun shouldFormatCount() = true

    /** 1234 with one decimal is "1.2K". */
    fun formatCount(count: Int, decimals: Int): String =
        if (count < 1000) count.toString() else String.format("%.${decimals}fK", count / 1000.0)

    /**
     * Stopping the timer and removing the forever observer stop the shared poll LiveData from
     * holding on to this ViewModel; clearing the disposables drops a pending trial-course request.
     */
    override fun onCleared() {
        pollTimer?.cancel()
        state.getPollLiveData().removeObserver(pollObserver)
        compositeDisposable.clear()
        super.onCleared()
    }

    companion object {
        private const val HAND_RAISE_LIMIT = 5
        private const val POLL_KIND_OPEN = 1
    }

    /** The session's course, for the trial card; the card shows only to users not enrolled in it. */
    var courseDetails: LiveSessionCourseDetails.Course? = null
    val courseDetailsLiveData = MutableLiveData<LiveSessionCourseDetails>()
    val courseInfoTrigger = MutableLiveData<LiveSessionCourseDetails.Course?>()
    val hideViewsLiveData = MutableLiveData(false)
    /**
     * Set to true only by fetchTrialCourse, for a non-tutor who is not enrolled in a course that
     * the response contains.
     */
    val shouldShowTrialCourse = MutableLiveData(false)
    /**
     * True when the response's course marks enrolment with the YES value.
     */
    var isEnrolled = false
    var sourceScreen: String? = null

    fun updateSourceScreen(screen: String) {
        sourceScreen = screen
    }

    fun setShouldShowTrialCourse(show: Boolean) {
        // Uses setValue, so it must be called on the main thread; fetchTrialCourse calls it from
        // the ui scheduler.
        shouldShowTrialCourse.value = show
    }

    /** Loads the session's course; a student not enrolled in it gets the trial card. */
    fun fetchTrialCourse() {
        // No request is made unless the session id parses as an Int: "512" goes ahead, while "abc"
        // or an empty id returns.
        val id = sessionId.toIntOrNull() ?: return
        // Runs on io with results on ui; an error that is not a RetrofitException reaches
        // handleError as null, tagged API_TRIAL_COURSE.
        compositeDisposable.add(
            dataManager.getLiveSessionCourseDetails(dataManager.accessToken, id)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    isEnrolled = response.data.course?.isEnrolled == CardTypes.YesNo.YES.value
                    courseDetailsLiveData.value = response
                    // A student whose course reports not enrolled gets the card; a tutor, an
                    // enrolled student or a response without a course does not.
                    if (!isTutor() && !isEnrolled && response.data.course != null) setShouldShowTrialCourse(true)
                }, { error -> base.handleError(error as? co.valmera.app.data.network.retrofit.RetrofitException, null, "API_TRIAL_COURSE") })
        )
    }
}
