/*
 * Runs one live class. On creation it joins the session named by the launching intent, then swaps
 * fragments into the menu and panel containers as the session's view models and event buses report
 * changes. The session menu raises FragmentChangeEvents that pick the chat or room panel. Polls,
 * the leaderboard and the trial card all use one shared panel container, so each replaces whatever
 * is there. Back opens a stay-or-leave dialog whose answer comes back through ConfirmCallback, and
 * leaving shows the feedback and rating screens; the session singletons are released only when the
 * activity finishes.
 */
package co.valmera.app.ui.antmedia.ui.session

import a8.FragmentChangeEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.support.DeeplinkNavigator
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import callbacks.ConfirmCallback
import co.valmera.app.R
import co.valmera.app.ui.antmedia.ui.session.fragments.ChatFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.LeaderboardFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.PollsFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.LiveSessionRoomFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.SessionMenuFragment
import co.valmera.app.ui.antmedia.ui.session.fragments.TrialCourseLiveClassFragment
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.Gson
import co.valmera.app.ui.antmedia.ui.session.newLive.endSession.EndSessionDialogFragment
import co.valmera.app.ui.antmedia.ui.session.newLive.endSession.RateYourFragment
import co.valmera.app.ui.antmedia.ui.session.newLive.endSession.YourFeedbackFragment
import co.valmera.app.ui.base.BaseActivity
import events.RoomEventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import j8.SessionController
import live.session.viewmodels.LiveSessionViewModel
import live.session.viewmodels.SessionMenuViewModel
import session.AntStateManager
import viewmodels.ChatViewModel

/** A live class: joins the session and shows its panels (session menu, chat, room). */
class LiveSessionActivity : BaseActivity(), ConfirmCallback {

    /**
     * Set in onCreate before any observer that reads it is registered.
     */
    lateinit var liveSessionViewModel: LiveSessionViewModel
    /**
     * Holds the event-bus subscription; it is cleared on every destroy, since onCreate subscribes
     * again.
     */
    private val disposables = CompositeDisposable()

    /** The session: [EXTRA_SESSION_ID], or the live-class deeplink's first parameter. */
    val sessionId: String by lazy {
        // The explicit extra wins; otherwise the deeplink JSON is parsed. With neither extra, Gson
        // is given null and returns null, so the id becomes an empty string.
        intent.getStringExtra(EXTRA_SESSION_ID)
            ?: Gson().fromJson(intent.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java)?.paramOne.orEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to follow super.onCreate, which builds mActivityComponent. It has to
        // precede observeBaseViewModel and the provider below, which both use the injected
        // viewModelFactory.
        mActivityComponent.inject(this)
        setContentView(R.layout.activity_live_session)
        observeBaseViewModel()
        // The panels get these from the activity's ViewModelProvider without a factory.
        val provider = ViewModelProvider(this, viewModelFactory)
        liveSessionViewModel = provider[LiveSessionViewModel::class.java]
        // These are created here through the factory and kept in the activity's store, so the
        // panels' later lookups find these same instances.
        provider[ChatViewModel::class.java]
        provider[SessionMenuViewModel::class.java]

        // Both flags default to false when the intent lacks them, as an intent from createIntent
        // does.
        liveSessionViewModel.joinSession(
            sessionId,
            intent.getBooleanExtra(EXTRA_PARENT_VIEW, false),
            intent.getBooleanExtra(EXTRA_PRIVATE_CHAT, false)
        )
        // Events move to the main thread because showPanel commits fragment transactions. Events
        // of any other type are ignored.
        disposables.add(SessionController.getInstance().getEventBus().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event -> if (event is FragmentChangeEvent) showPanel(event) })
        // The observer is tied to this activity's lifecycle, so counts stop reaching the
        // controller once the activity is destroyed.
        RoomEventBus.instance.getPeerCountUpdates().observe(this) { count ->
            SessionController.getInstance().setStudentCount(count)
        }
        liveSessionViewModel.pollData.observe(this) { poll ->
            if (poll != null && supportFragmentManager.findFragmentByTag(PollsFragment.TAG) == null)
                showInPanel(PollsFragment.newInstance(), PollsFragment.TAG)
        }
        liveSessionViewModel.getLeaderboardList().observe(this) { rows ->
            if (!rows.isNullOrEmpty() && supportFragmentManager.findFragmentByTag(TAG_LEADERBOARD) == null)
                showInPanel(LeaderboardFragment.create(), TAG_LEADERBOARD)
        }
        liveSessionViewModel.getLeaderboardShownLiveData().observe(this) { shown ->
            if (!shown) supportFragmentManager.findFragmentByTag(TAG_LEADERBOARD)?.let {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
        }
        // The batch name, when present, becomes the screen title.
        intent.getStringExtra("PARAM_BATCH_NAME")?.let { title = it }
        liveSessionViewModel.shouldShowTrialCourse.observe(this) { show ->
            val card = supportFragmentManager.findFragmentByTag(TAG_TRIAL_COURSE)
            // The trial card is added or removed only when its presence differs from the flag, so
            // repeated values do nothing.
            if (show && card == null) showInPanel(TrialCourseLiveClassFragment.newInstance(), TAG_TRIAL_COURSE)
            else if (!show && card != null) supportFragmentManager.beginTransaction().remove(card).commit()
        }
        // The trial card's Course info opens the course screen, as a course deeplink does; the
        // trigger is cleared so that a recreated screen doesn't open it again.
        liveSessionViewModel.courseInfoTrigger.observe(this) { course ->
            course?.id?.let { id ->
                liveSessionViewModel.courseInfoTrigger.value = null
                // The id goes as text in paramOne, and the course name, which may be null, goes in
                // paramTwo.
                DeeplinkNavigator.openDeeplink(this, DeeplinkModel().apply { screen = "COURSE_DETAILS"; paramOne = id.toString(); paramTwo = course.details?.name })
            }
        }
        liveSessionViewModel.fetchTrialCourse()
        // This runs only on a first creation. After recreation the fragment manager restores the
        // menu itself, and replacing it here would reset it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.sessionMenuContainer, SessionMenuFragment().apply {
                    // USER_TYPE is 0 for a tutor and 1 for a student.
                    arguments = bundleOf(
                        "FRAGMENT_ID" to 0,
                        "USER_TYPE" to if (liveSessionViewModel.isTutor()) USER_TYPE_TUTOR else USER_TYPE_STUDENT,
                        "PARAM_STUDENT_COUNT" to false
                    )
                })
                .commit()
        }
    }

    /** The session menu's tabs: 0 chat, 1 room; settings has no panel. */
    private fun showPanel(event: FragmentChangeEvent) {
        val panel: Fragment = when (event.fragmentId) {
            0 -> ChatFragment.newInstance()
            1 -> LiveSessionRoomFragment.newInstance()
            else -> return
        }
        // The event names its own container, so the menu decides where the panel goes.
        supportFragmentManager.beginTransaction().replace(event.containerId, panel).commit()
    }

    /** Polls and the leaderboard take the panel above the session menu in turn. */
    private fun showInPanel(panel: Fragment, tag: String) =
        supportFragmentManager.beginTransaction().replace(R.id.sessionPanelContainer, panel, tag).commit()

    /** Leaving asks first: stay, or leave the session and rate it. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A second back press while the dialog is up does nothing, rather than stacking another
        // dialog.
        if (supportFragmentManager.findFragmentByTag(TAG_END_SESSION) != null) return
        EndSessionDialogFragment().apply {
            arguments = bundleOf(
                "LEFT_OPTION" to this@LiveSessionActivity.getString(R.string.live_stay),
                "RIGHT_OPTION" to this@LiveSessionActivity.getString(R.string.live_leave),
                "DIALOG_MESSAGE" to this@LiveSessionActivity.getString(R.string.live_leave_message),
                "DETAIL_MESSAGE" to null
            )
            // The activity receives the dialog's button clicks through ConfirmCallback.
            listener = this@LiveSessionActivity
        }.show(supportFragmentManager, TAG_END_SESSION)
    }

    /**
     * Stay: this only closes the dialog, found by its tag, and does nothing if the dialog is
     * already gone.
     */
    override fun onLeftClicked() {
        (supportFragmentManager.findFragmentByTag(TAG_END_SESSION) as? EndSessionDialogFragment)?.dismiss()
    }

    override fun onRightClicked() {
        // Leave: close the dialog, leave the session and take the menu out, then show the feedback
        // screen with the rating dialog over it.
        onLeftClicked()
        AntStateManager.getInstance().leave()
        supportFragmentManager.findFragmentById(R.id.sessionMenuContainer)?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainerSessionMenu, YourFeedbackFragment()).commit()
        RateYourFragment().show(supportFragmentManager, TAG_RATE)
    }

    override fun onDestroy() {
        disposables.clear()
        // Only a finishing activity releases the session singletons, so a recreated one keeps the
        // running session.
        if (isFinishing) {
            AntStateManager.release()
            SessionController.release()
        }
        super.onDestroy()
    }

    companion object {
        /**
         * These intent keys are read in onCreate and in sessionId; createIntent sets only the
         * session id.
         */
        const val EXTRA_SESSION_ID = "PARAM_SESSION_ID"
        const val EXTRA_PARENT_VIEW = "PARAM_PARENT_VIEW"
        const val EXTRA_PRIVATE_CHAT = "PARAM_PRIVATE_CHAT"
        private const val TAG_LEADERBOARD = "LeaderboardFragment"
        private const val TAG_END_SESSION = "EndSessionDialogFragment"
        private const val TAG_RATE = "RateYourFragment"
        private const val TAG_TRIAL_COURSE = "TrialCourseLiveClassFragment"
        private const val USER_TYPE_TUTOR = 0
        private const val USER_TYPE_STUDENT = 1

        fun createIntent(context: Context, sessionId: String): Intent =
            Intent(context, LiveSessionActivity::class.java).putExtra(EXTRA_SESSION_ID, sessionId)
    }
}
