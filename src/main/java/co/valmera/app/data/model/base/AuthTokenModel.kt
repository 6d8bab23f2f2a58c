/*
 * Carries an access token and a refresh token, both nullable strings.
 */
package co.valmera.app.data.model.base

class AuthTokenModel {
    var accessToken: String? = null
    var refreshToken: String? = null
}
