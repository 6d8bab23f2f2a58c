/*
 * Two field-free marker events, told apart only by their class.
 */
package events

class ChatEnabledEvent

class ChatDisabledEvent
