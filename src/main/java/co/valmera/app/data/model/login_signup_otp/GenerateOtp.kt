/*
 * Wraps a GenerateOtpResponse in data, which stays null until it is set.
 */
package co.valmera.app.data.model.login_signup_otp

class GenerateOtp {
    var data: GenerateOtpResponse? = null
}
