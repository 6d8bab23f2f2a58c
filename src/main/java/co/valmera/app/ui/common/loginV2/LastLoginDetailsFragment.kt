/*
 * Shows a prompt to continue with the last saved e-mail or phone number, or to go on as a guest;
 * if neither is saved, it reports a guest login at once instead of waiting for a tap. onCreateView
 * inflates the binding, gets the view model and the activity listener, then calls onViewReady,
 * which does nothing until pageActivated is true. Setting pageActivated calls onViewReady again
 * while the fragment is added and visible. The fallback guest call and back go to backListener,
 * taken from the context in onAttach; the two button taps go to activityListener, taken from the
 * activity.
 */
package co.valmera.app.ui.common.loginV2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import co.valmera.app.ui.base.BaseFragment
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import app.support.ViewUtils
import co.valmera.app.databinding.LastLoginDetailsBinding

class LastLoginDetailsFragment : BaseFragment(), LoginPageListener {

    lateinit var viewModel: LastLoginViewModel
    lateinit var binding: LastLoginDetailsBinding
    private var backListener: Callbacks? = null
    private var activityListener: Callbacks? = null
    /**
     * Every assignment runs afterChange, even if the value is unchanged, so setting true twice
     * rebuilds the prompt twice.
     */
    var pageActivated: Boolean by PageActivatedObservable(false, this)

    private class PageActivatedObservable(initialValue: Boolean, private val fragment: LastLoginDetailsFragment) :
        ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // binding and viewModel are lateinit and set in onCreateView, so onViewReady is only
            // re-run once the view exists and is showing.
            if (fragment.isAdded && fragment.isVisible) {
                fragment.onViewReady(null)
            }
        }
    }

    interface Callbacks {
        fun onLastLoginContinue(credentials: String)
        fun onGuestLogin(type: String)
        fun onLoginDetailsBack()
    }

    /**
     * True when either the e-mail or the phone is non-empty, for example an empty e-mail with a
     * saved phone.
     */
    fun hasLastLoginCredentials(): Boolean {
        return ViewUtils.isNotNullOrEmpty(viewModel.state.lastLoginEmail) || ViewUtils.isNotNullOrEmpty(viewModel.state
                .lastLoginPhone)
    }

    override fun onViewReady(view: View?) {
        if (pageActivated) {
            val lastLoginCredentials = getLastLoginCredentials()
            // The second check makes the non-null assertion below hold for the value actually
            // shown.
            if (hasLastLoginCredentials() && ViewUtils.isNotNullOrEmpty(lastLoginCredentials)) {
                binding.tvContinue.text = String
                    .format(getString(R.string.continue_with_lastSavedNumberOrEmail), lastLoginCredentials)
                bindClickListeners(lastLoginCredentials!!)
            } else {
                // With nothing saved, the guest login is reported to backListener without waiting
                // for a tap.
                backListener?.onGuestLogin("GUEST")
            }
        }
    }

    private fun bindClickListeners(lastLoginCredentials: String) {
        binding.tvAsGuest.setOnClickListener(::onGuestClicked)
        binding.tvContinue.setOnClickListener { onContinueClicked(lastLoginCredentials, it) }
    }

    private fun onGuestClicked(view: View) {
        activityListener?.onGuestLogin("GUEST")
    }

    private fun onContinueClicked(lastLoginCredentials: String, view: View) {
        activityListener?.onLastLoginContinue(lastLoginCredentials)
    }

    override fun onBackPressedFromLogin() {
        backListener?.onLoginDetailsBack()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that does not implement Callbacks leaves backListener null, and calls on it
        // are skipped.
        backListener = context as? Callbacks
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LastLoginDetailsBinding.inflate(inflater, container, false)
        return binding.root.also {
            createActivityComponent().inject(this)
            val presenter = ViewModelProvider(this, vmFactory)
            viewModel = presenter.get(LastLoginViewModel::class.java)
            activityListener = activity as? Callbacks
            // Called last, because onViewReady reads both binding and viewModel.
            onViewReady(it)
        }
    }

    // Prefers the saved e-mail and falls back to the saved phone number
    private fun getLastLoginCredentials(): String? {
        // If both values are empty, the phone value is returned as it is, which may be null or
        // empty.
        return if (ViewUtils.isNotNullOrEmpty(viewModel.state.lastLoginEmail)) viewModel.state.lastLoginEmail
        else viewModel.state.lastLoginPhone
    }

}
