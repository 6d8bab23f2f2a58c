package views

/** One line of a list sheet, e.g. a video permission. */
class RecipientItem(val text: String)
