package callbacks

/** A two-choice dialog's answer: left / right buttons, or confirm / cancel. */
interface ConfirmCallback {
    fun onLeftClicked() {}
    fun onRightClicked() {}
    fun onConfirm() {}
    fun onCancel() {}
}
