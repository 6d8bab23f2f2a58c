package app.update

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import co.valmera.app.data.model.base.ForceUpdateModel
import co.valmera.app.data.model.tabs.BottomTabs
import co.valmera.app.data.model.wellenia.Fixed.FixedModel
import co.valmera.app.databinding.ActivityHomeBinding
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.EmptyViewFragment
import co.valmera.app.ui.common.loginV2.LoginActivity
import app.support.CardTypes
import co.valmera.app.ui.common.userprofile.UserProfileActivity
import co.valmera.app.ui.tutor.grow.common.GarteViaFragment
import co.valmera.app.ui.common.freeresources.freetest.FreeTestFragment
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import config.AppConfig
import javax.inject.Inject

/**
 * The launcher: the home screen. At launch it checks for a forced update and loads the bottom
 * tabs (its presenter), the institute's details for the toolbar and, when someone is logged in,
 * the user's details (its view model); each tab shows that tab's screen.
 */
class HomeActivity : BaseActivity(), HomeView {

    @Inject
    lateinit var presenter: LaunchMvpPresenter<HomeView>

    lateinit var viewModel: HomeScreensViewModel
    lateinit var binding: ActivityHomeBinding
    var tabs: List<BottomTabs> = emptyList()
    var updateDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        viewModel = ViewModelProvider(this, viewModelFactory)[HomeScreensViewModel::class.java]
        viewModel.orgDetails.observe(this) { details ->
            details.data?.orgDetailsData?.organizationDetails?.orgName?.let { title = it }
        }
        binding.bottomTabs.setOnNavigationItemSelectedListener { item -> showTab(item.itemId); true }
        presenter.attachView(this)
        presenter.fetchForceUpdate(AppConfig.getOrgCode(), packageManager.getPackageInfo(packageName, 0).versionName)
        presenter.fetchBottomTabs()
        viewModel.fetchOrgDetails()
        if (viewModel.isLoggedIn()) viewModel.fetchUserDetails()
        if (dataManager.getUserLoggedInMode() == CardTypes.UserLoggedInMode.MODE_LOGGED_OUT.type) {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    override fun showTabs(defaultTabId: ArrayList<BottomTabs>?, fixedModel: FixedModel?) {
        tabs = defaultTabId.orEmpty()
        binding.bottomTabs.menu.clear()
        tabs.forEachIndexed { index, tab -> binding.bottomTabs.menu.add(Menu.NONE, index, index, tab.name) }
        if (tabs.isNotEmpty()) showTab(0)
    }

    /** A tab's screen; tabs whose screens aren't joined yet show a blank page. */
    private fun showTab(index: Int) {
        val screen = when (tabs.getOrNull(index)?.tag) {
            "tools" -> GarteViaFragment()
            else -> EmptyViewFragment()
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, screen).commit()
    }

    /** The free tests (their top folder) open from the home's menu for a logged-in user. */
    override fun fetchOrgDetails(refresh: Boolean) = viewModel.fetchOrgDetails()

    override fun showForceUpdate(forceUpdate: ForceUpdateModel.ForceUpdate?) {
        if (forceUpdate?.isForceUpdate != 1) return
        updateDialog = AlertDialog.Builder(this)
            .setTitle(R.string.update_available)
            .setMessage(forceUpdate.message)
            .setCancelable(false)
            .setPositiveButton(R.string.update) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            }
            .show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (viewModel.isLoggedIn()) {
            menu.add(Menu.NONE, R.id.menu_profile, Menu.NONE, R.string.profile)
            menu.add(Menu.NONE, R.id.menu_free_tests, Menu.NONE, R.string.free_tests)
        }
        return true
    }

    /** The toolbar's profile item opens the logged-in user's profile. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_profile -> viewModel.userDetails.value?.data?.user?.id?.let {
                startActivity(Intent(this, UserProfileActivity::class.java).putExtra(UserProfileActivity.EXTRA_USER_ID, it.toString()))
            }
            R.id.menu_free_tests -> MultilevelFolderDetailsActivity.newInstance(this, getString(R.string.free_tests), "0", FreeTestFragment::class.simpleName, null, true)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
