package events

/** Sent by the screen [eventName] names when others should reload. */
class CallbackEvent(val eventName: String)
