package common

object PaymentHelper {

    /** What a wallet top-up's status sheet reports. */
    interface PaymentStatusListener {
        fun onSuccess()
        fun onRetry()
        fun onPendingDismissed()
    }
}
