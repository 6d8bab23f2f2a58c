package events

/** A yes/no switch sent on the app's event bus, e.g. a live-class alert turned on or off. */
class BooleanEvent(val value: Boolean?)
