/*
 * Field-free marker event; only its class type carries the signal.
 */
package events

class CardRefreshEvent
