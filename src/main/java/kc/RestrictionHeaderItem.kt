package kc

/** A restriction group's heading; expanded shows its lines. */
class RestrictionHeaderItem(val heading: String?, val expanded: Boolean)
