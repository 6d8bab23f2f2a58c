/*
 * Mutable request body with a nullable session id and stack type.
 */
package session

class SessionEndRequest {
    var sessionId: Int? = null
    var stackType: String? = null
}
