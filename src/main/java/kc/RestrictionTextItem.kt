package kc

/** One numbered line of a restriction group. */
class RestrictionTextItem(val text: String, val number: Int)
