/*
 * Two constants that tell incoming chat messages from outgoing ones.
 */
package chat

enum class MessageType { INCOMING_MESSAGE, OUTGOING_MESSAGE }
