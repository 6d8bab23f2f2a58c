package co.valmera.app.ui.common.loginV2

/** A login page that handles the back key itself. */
interface LoginPageListener {
    fun onBackPressedFromLogin()
}
