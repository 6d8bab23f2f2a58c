package callbacks

/** What a verification or editor sheet tells the screen that opened it. */
interface BottomSheetCallback {
    fun onMobileVerified() {}
    fun onEmailVerified() {}
    fun onSheetCancelled() {}
    fun onSheetClosed() {}
    fun onRetry3() {}
}
