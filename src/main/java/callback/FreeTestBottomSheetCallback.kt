package callback

/** What the free-test settings sheets hand back to their host. */
interface FreeTestBottomSheetCallback {
    fun onAttemptsSelected(attempts: String)
    fun onStartTimeSelected(text: String, millis: Long)
    fun onEndTimeSelected(text: String, millis: Long)
}
