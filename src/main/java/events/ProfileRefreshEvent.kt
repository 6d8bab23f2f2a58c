package events

/** Asks the open profile to reload. */
class ProfileRefreshEvent
