package views

/** A section title of a list sheet. */
class SectionHeaderItem(val title: String)
