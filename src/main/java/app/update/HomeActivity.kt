package app.update

import android.content.DialogInterface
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
import co.valmera.app.ui.common.dynamiccard.WelleNiaFragment
import app.callbacks.DeeplinkRouter
import app.support.DeeplinkNavigator
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import android.widget.Toast
import com.google.gson.Gson
import config.AppConfig
import javax.inject.Inject
import app.menu.MenuAdapter
import app.locale.LocaleAdapter
import co.valmera.app.data.model.LocaleModel
import app.menuitem.MenuItem2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.base.ToolbarItem
import callbacks.PaymentMethodCallback
import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel
import co.valmera.app.data.model.wellenia.revampModels.RecentCourseInfoCardModel
import co.valmera.app.ui.common.dynamiccard.bottomsheets.SelectPaymentMethodBottomSheet
import app.injection.ResultState
import co.valmera.app.data.model.antmedia.TrialLiveClassData
import co.valmera.app.ui.antmedia.ui.session.LiveSessionActivity
import com.google.firebase.messaging.FirebaseMessaging

/**
 * The launcher: the home screen. At launch it checks for a forced update and loads the bottom
 * tabs (its presenter), the institute's details for the toolbar and, when someone is logged in,
 * the user's details (its view model); each tab shows that tab's screen.
 */
class HomeActivity : BaseActivity(), HomeView, DeeplinkRouter, PaymentMethodCallback {

    @Inject
    lateinit var presenter: LaunchMvpPresenter<HomeView>

    lateinit var viewModel: HomeScreensViewModel
    lateinit var binding: ActivityHomeBinding
    var tabs: List<BottomTabs> = emptyList()
    var updateDialog: AlertDialog? = null
    var fixedModel: FixedModel? = null
    var selectedTab = -1
    var toolbarItems: List<ToolbarItem> = emptyList()
    var checkout: DeeplinkModel? = null
    var chooseCategory = false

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
        viewModel.toolbarItems.observe(this) { items ->
            toolbarItems = items.peekContent().orEmpty()
            invalidateOptionsMenu()
        }
        // The institute has its users choose their category: the cards tab on screen offers it once.
        viewModel.toolbarVisible.observe(this) { chooseCategory = it; showCategories() }
        // The home prompts are for the user's type, known once the user's details are in.
        viewModel.userDetails.observe(this) { if (it.status == ResultState.SUCCESS) { viewModel.fetchRoadblocks(); viewModel.fetchActiveSurveys(); viewModel.fetchFeedback() } }
        viewModel.gateways.observe(this) { gateways ->
            if (gateways.status == ResultState.SUCCESS && checkout != null)
                SelectPaymentMethodBottomSheet(this, gateways.data?.gatewayMethods).show(supportFragmentManager, "SelectPaymentMethodBottomSheet")
        }
        viewModel.cart.observe(this) { cart ->
            if (cart.status == ResultState.SUCCESS) {
                checkout = null
                Toast.makeText(this, getString(R.string.payment_status, cart.data?.orderId, cart.data?.paymentStatus), Toast.LENGTH_LONG).show()
            }
        }
        // A trial live class the app was opened for: its session opens once the student's place in it is found.
        val trial = Gson().fromJson(intent.getStringExtra("PARAM_DEEPLINK"), DeeplinkModel::class.java)?.takeIf { it.screen == "AGORA_LIVE" && viewModel.isLoggedIn() }
        viewModel.trialClass.observe(this) { result ->
            if (result.status == ResultState.SUCCESS && trial != null) startActivity(LiveSessionActivity.createIntent(this, trial.paramOne.orEmpty()))
        }
        trial?.let { viewModel.fetchTrialLiveClass(TrialLiveClassData().apply { sessionId = it.paramOne; courseId = it.paramTwo?.toIntOrNull() }) }
        binding.bottomTabs.setOnNavigationItemSelectedListener { item -> showTab(item.itemId); true }
        presenter.attachView(this)
        presenter.fetchForceUpdate(AppConfig.getOrgCode(), packageManager.getPackageInfo(packageName, 0).versionName)
        presenter.fetchBottomTabs()
        viewModel.fetchOrgDetails()
        if (viewModel.isLoggedIn()) viewModel.fetchUserDetails()
        if (viewModel.isLoggedIn()) co.valmera.app.ui.common.splash.updateUtm.UtmUpdateService.start(this, dataManager)
        // The messaging token is this device's id for notifications (Remove device sends it).
        FirebaseMessaging.getInstance().token.addOnSuccessListener { dataManager.setFcmDeviceId(it) }
        if (dataManager.getUserLoggedInMode() == CardTypes.UserLoggedInMode.MODE_LOGGED_OUT.type) {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    override fun showTabs(defaultTabId: ArrayList<BottomTabs>?, fixedModel: FixedModel?) {
        tabs = defaultTabId.orEmpty()
        this.fixedModel = fixedModel
        binding.bottomTabs.menu.clear()
        tabs.forEachIndexed { index, tab -> binding.bottomTabs.menu.add(Menu.NONE, index, index, tab.name) }
        if (tabs.isNotEmpty()) showTab(0)
    }

    /**
     * A tab's screen: a tab with a card query shows its cards (the first, home tab with the fixed
     * header; a tab with search, the search bar); tabs whose screens aren't joined yet show a blank
     * page. The home tab's state is kept for the cards screen.
     */
    private fun showTab(index: Int) {
        val tab = tabs.getOrNull(index)
        val isHome = index == 0
        dataManager.homeTabIndex = if (isHome) CardTypes.YesNo.YES.value else CardTypes.YesNo.NO.value
        dataManager.homeTabFlag = isHome
        dataManager.homeTabPosition = selectedTab
        selectedTab = index
        val tag = if (isHome) "SCREEN_HOME" else "SCREEN_TAB_${tab?.tag}"
        val fragment = when {
            tab?.tag == "tools" -> GarteViaFragment()
            tab?.query.isNullOrEmpty() -> EmptyViewFragment()
            tab?.showSearch == CardTypes.YesNo.YES.value ->
                WelleNiaFragment.newInstanceWithSearch(tab?.query, null, CardTypes.YesNo.YES.value, tab?.tabCategoryId, false, tag)
            else -> WelleNiaFragment.newInstance(tab?.query, if (isHome) fixedModel else null, false, tag)
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).runOnCommit { showCategories() }.commit()
    }

    /** The category choice, in the cards tab's categories sheet: it lists the categories at the deeplink's URL and saves the pick there. */
    private fun showCategories() {
        val cards = supportFragmentManager.findFragmentById(R.id.container) as? WelleNiaFragment
        if (!chooseCategory || cards?.isAdded != true) return
        chooseCategory = false
        cards.trackDeeplink(DeeplinkModel().apply { paramOne = "v2/user/subjects" }, hashMapOf())
    }

    /** Opens a deeplink picked on a card (one naming an HTTP action is run and its answer shown); the one to open after it goes with it. */
    override fun routeDeeplink(data: DeeplinkModel?, side: DeeplinkModel?) {
        if (side?.screen.equals("PAYMENT_CHECKOUT", true)) {
            checkout = side
            viewModel.fetchGateways(side)
            return
        }
        if (data?.paramOne in DeeplinkNavigator.actions) return viewModel.handleDeeplinkApi(data, this)
        data ?: return
        startActivity(DeeplinkNavigator.createIntent(this, data).putExtra("PARAM_FINAL_DEEPLINK", Gson().toJson(side)))
    }

    /** Forgets the deeplink the launcher was opened with, so it isn't opened again. */
    override fun clearDeeplink() {
        intent.removeExtra("PARAM_DEEPLINK")
    }

    /** A tab with no cards. */
    override fun onDataEmpty() {
        Toast.makeText(this, R.string.no_cards, Toast.LENGTH_SHORT).show()
    }

    override fun fetchOrgDetails(refresh: Boolean) = viewModel.fetchOrgDetails()

    override fun showForceUpdate(forceUpdate: ForceUpdateModel.ForceUpdate?) {
        if (forceUpdate?.isForceUpdate != 1) return
        updateDialog = AlertDialog.Builder(this)
            .setTitle(R.string.update_available)
            .setMessage(forceUpdate.message)
            .setCancelable(false)
            .setPositiveButton(R.string.update, null)
            .show()
        updateDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (viewModel.isLoggedIn()) {
            menu.add(Menu.NONE, R.id.menu_profile, Menu.NONE, R.string.profile)
            menu.add(Menu.NONE, R.id.menu_free_tests, Menu.NONE, R.string.free_tests)
            menu.add(Menu.NONE, R.id.menu_logout, Menu.NONE, R.string.logout)
        }
        if (toolbarItems.isNotEmpty()) menu.add(Menu.NONE, R.id.menu_more, Menu.NONE, R.string.more)
        menu.add(Menu.NONE, R.id.menu_language, Menu.NONE, R.string.language)
        return true
    }

    /** The toolbar's profile item opens the logged-in user's profile; logout signs the user out. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_profile -> viewModel.userDetails.value?.data?.user?.id?.let {
                startActivity(Intent(this, UserProfileActivity::class.java).putExtra(UserProfileActivity.EXTRA_USER_ID, it.toString()))
            }
            R.id.menu_free_tests -> MultilevelFolderDetailsActivity.newInstance(this, getString(R.string.free_tests), "0", FreeTestFragment::class.simpleName, null, true)
            R.id.menu_more -> showToolbarMenu()
            R.id.menu_language -> showLanguages()
            R.id.menu_logout -> logout()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** Signs the user out; the launcher, started afresh, opens the login. */
    private fun logout() {
        viewModel.logoutUser()
        startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /** The institute's own menu rows (its toolbar items); a row opens its deeplink. */
    private fun showToolbarMenu() {
        var dialog: AlertDialog? = null
        val rows = toolbarItems.map { item ->
            MenuItem2(item.title, null) {
                dialog?.dismiss()
                DeeplinkNavigator.openDeeplink(this, item.deeplink)
            }
        }
        val list = RecyclerView(this).apply {
            id = R.id.menu_list
            layoutManager = LinearLayoutManager(this@HomeActivity)
            adapter = MenuAdapter(this@HomeActivity, rows)
        }
        dialog = AlertDialog.Builder(this).setView(list).show()
    }

    /** The language picker: the app's languages, the chosen one checked; a tap keeps the choice. */
    private fun showLanguages() {
        var dialog: AlertDialog? = null
        val names = resources.getStringArray(R.array.locale_names)
        val rows = LocaleAdapter { locale -> dataManager.setDefaultLanguage(locale.languageCode); dialog?.dismiss() }
        rows.submitList(resources.getStringArray(R.array.locale_codes).mapIndexed { i, code -> LocaleModel(code, names[i], code == dataManager.getDefaultLanguage()) })
        dialog = AlertDialog.Builder(this).setView(RecyclerView(this).apply {
            id = R.id.menu_list
            layoutManager = LinearLayoutManager(this@HomeActivity)
            adapter = rows
        }).show()
    }

    override fun onDismissed() {}

    /** Checkout: the course the buy-now card carries goes to the cart with the picked payment method. */
    override fun onMethodSelected(method: GatewayMethodModel) {
        val course = Gson().fromJson(checkout?.paramFour, RecentCourseInfoCardModel::class.java)
        viewModel.addToCart(checkout?.paramTwo, method.code, course?.courseList, null, course?.currentAmount,
            course?.couponCode, null, null, null, course?.installmentId, null, method.code, null)
    }

    override fun onDestroy() {
        updateDialog?.dismiss()
        presenter.detachView()
        super.onDestroy()
    }
}
