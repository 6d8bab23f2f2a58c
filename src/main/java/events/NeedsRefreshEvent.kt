/*
 * Marker event with no fields; its class alone is the message.
 */
package events

class NeedsRefreshEvent
