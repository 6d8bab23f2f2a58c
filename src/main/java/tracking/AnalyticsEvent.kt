package tracking

/** Analytics events the home cards report, by the name the analytics API records. */
enum class AnalyticsEvent(val eventId: String) {
    CARD_CLICK("card_click"),
    CONTENT_VIEW("content_view")
}
