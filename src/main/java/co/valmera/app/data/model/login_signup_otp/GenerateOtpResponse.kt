package co.valmera.app.data.model.login_signup_otp

/** The OTP session that a generate or resend opened; verification names it. */
class GenerateOtpResponse {
    var sessionId: Long = 0L
}
