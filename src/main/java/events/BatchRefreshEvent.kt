package events

/** Asks the batch lists to reload (active or archived ones). */
class BatchRefreshEvent(val isActive: Boolean)
