/*
 * Maps each auth flow to a string alias; SIGNUP is the only flow.
 */
package app.injection

private const val ALAS_SIGNUP = "signup"
enum class AuthFlowType(val alias:String) {
    SIGNUP(ALAS_SIGNUP)
}
