/*
 * Runs the login flow as a ViewPager2 of PAGES onboarding pages followed by one last-login page.
 * That page reports back through its callbacks. A saved credential opens the OTP sheet, and a
 * successful verification marks the user as logged in. A guest choice runs the view model's guest
 * login, whose result this activity observes to show progress, open the home or report the
 * failure. Opening the home clears the task. Back on an onboarding page finishes the whole
 * affinity, and so does the last-login page's own back callback.
 */
package co.valmera.app.ui.common.loginV2

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.injection.ResultState
import app.support.CardTypes
import app.update.HomeActivity
import callbacks.BottomSheetCallback
import co.valmera.app.R
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.databinding.ActivityLoginBinding
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.edituserprofile.bottomsheets.OtpVerifyBottomSheet

/**
 * The login screens: the onboarding pages, then the last login's page, which continues with the
 * saved e-mail or phone (OTP) or as a guest. A login opens the home; back leaves the app.
 */
class LoginActivity : BaseActivity(), LastLoginDetailsFragment.Callbacks, BottomSheetCallback {

    lateinit var binding: ActivityLoginBinding
    lateinit var viewModel: LastLoginViewModel
    /**
     * Created once with the activity and handed to the pager for the last position. After
     * recreation the pager may restore a different instance, which currentLastLoginPage looks up.
     */
    val lastLoginPage = LastLoginDetailsFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        viewModel = ViewModelProvider(this, viewModelFactory)[LastLoginViewModel::class.java]
        viewModel.getGuestLoginLiveData().observe(this) { result ->
            when (result.status) {
                ResultState.LOADING -> showProgress()
                ResultState.SUCCESS -> {
                    hideProgress()
                    openHome()
                }
                ResultState.ERROR -> {
                    hideProgress()
                    // An HTTP failure carries a server message and gets the error sheet that
                    // closes the app. Any other failure, including one that is not a
                    // RetrofitException (error is then null), goes to the base handler with
                    // GUEST_LOGIN as the retry tag, so a retry reaches LastLoginViewModel.onRetry.
                    val error = result.error as? RetrofitException
                    if (error?.kind == RetrofitException.Kind.HTTP) showLoginError(error.errorMessage)
                    else baseViewModel.handleError(error, null, LastLoginViewModel.GUEST_LOGIN)
                }
                else -> {}
            }
        }
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            // Positions 0 to PAGES-1 are onboarding pages and position PAGES (3) is the last-login
            // page, so there are four pages in all.
            override fun getItemCount() = PAGES + 1
            override fun createFragment(position: Int): Fragment =
                if (position < PAGES) LoginPagerFragment.newInstance(position) else lastLoginPage
        }
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Tells the last-login page it has become visible. It goes through the fragment
                // the manager holds rather than the field, so a restored page gets the call.
                if (position == PAGES) currentLastLoginPage().pageActivated = true
            }
        })
    }

    /** A login that can't go on: the sheet's action closes the app. */
    fun showLoginError(message: String?) {
        LoginErrorDynamicBottomSheet(getString(R.string.login_failed), message.orEmpty(), {}, { finishAffinity() })
            .show(supportFragmentManager, "LoginErrorDynamicBottomSheet")
    }

    override fun onLastLoginContinue(credentials: String) {
        val email = credentials.contains('@')
        OtpVerifyBottomSheet(viewModelFactory, if (email) credentials else null, this, null, if (email) null else credentials)
            .show(supportFragmentManager, "OtpVerifyBottomSheet")
    }

    /**
     * The type argument is not used; every guest choice runs the same guest login.
     */
    override fun onGuestLogin(type: String) = viewModel.guestLogin()

    override fun onLoginDetailsBack() = finishAffinity()

    override fun onMobileVerified() = openHomeLoggedIn()

    override fun onEmailVerified() = openHomeLoggedIn()

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // On the last-login page, that page decides what back does. On an onboarding page, back
        // leaves the app instead of paging back.
        if (binding.pager.currentItem == PAGES) currentLastLoginPage().onBackPressedFromLogin() else finishAffinity()
    }

    /** The last-login page the pager holds, which may be one it restored after recreation. */
    private fun currentLastLoginPage(): LastLoginDetailsFragment =
        supportFragmentManager.fragments.filterIsInstance<LastLoginDetailsFragment>().firstOrNull() ?: lastLoginPage

    /** The OTP sheet verified the user and kept their token. */
    private fun openHomeLoggedIn() {
        // Set here because the OTP callbacks only report success. The guest path sets guest mode
        // itself in the view model.
        dataManager.setUserLoggedInMode(CardTypes.UserLoggedInMode.MODE_LOGGED_IN)
        openHome()
    }

    private fun openHome() {
        // NEW_TASK with CLEAR_TASK removes this activity and everything under it, so back from the
        // home cannot return to login.
        startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    companion object {
        const val PAGES = 3
    }
}
