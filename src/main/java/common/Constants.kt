package common

object Constants {

    /** A wallet top-up's state as the order-status endpoint writes it. */
    enum class PaymentStatus(val value: String) {
        SUCCESS("SUCCESS"), FAILURE("FAILURE"), PENDING("PENDING")
    }

    /** The wallet transactions' date filter: the last [days] days up to today (yesterday: that day only); ALL has no bounds. */
    enum class DateFilter(val days: Int?) {
        ALL(null), TODAY(0), YESTERDAY(1), WEEK(7), FIFTEEN_DAYS(15), MONTH(30), THREE_MONTHS(90)
    }
}
