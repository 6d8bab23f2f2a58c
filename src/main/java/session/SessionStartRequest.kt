/*
 * Request type with no fields or members.
 */
package session

class SessionStartRequest
