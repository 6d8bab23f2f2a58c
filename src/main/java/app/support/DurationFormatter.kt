package app.support

/** An ISO-8601 duration such as "PT1H2M5S" written as "01:02:05". */
class DurationFormatter private constructor() {

    fun format(duration: String): String {
        val match = Regex("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?").matchEntire(duration.uppercase())
            ?: return ""
        val (days, hours, minutes, seconds) = match.destructured
        val totalHours = (days.toIntOrNull() ?: 0) * 24 + (hours.toIntOrNull() ?: 0)
        val secs = seconds.toDoubleOrNull()?.toInt() ?: 0
        return "%02d:%02d:%02d".format(totalHours, minutes.toIntOrNull() ?: 0, secs)
    }

    companion object {
        private val instance = DurationFormatter()

        @JvmStatic
        fun getInstance(): DurationFormatter = instance
    }

    /** A number's text with [decimals] decimals, e.g. ("499.0", 2) as "499.00"; the text itself if it isn't a number. */
    fun format(value: String, decimals: Int): String = value.toDoubleOrNull()?.let { "%.${decimals}f".format(it) } ?: value

    /** An amount as rupees with grouping, e.g. "1500.0" as "₹1,500", "99.5" as "₹99.50". */
    class PriceFormatter private constructor() {
        fun format(amount: String): String {
            val value = amount.toDoubleOrNull() ?: return amount
            val pattern = if (value % 1.0 == 0.0) "#,##0" else "#,##0.00"
            return "\u20B9" + java.text.DecimalFormat(pattern).format(value)
        }

        fun formatPrice(price: String?): String = price?.let { format(it) } ?: "\u20B9null"
        /** The price with exactly [decimals] decimals: "₹499.50". */
        fun formatPrice(price: String?, decimals: Int): String {
            val value = price?.toDoubleOrNull() ?: return "₹$price"
            return "₹" + String.format(java.util.Locale.ENGLISH, "%,.${decimals}f", value)
        }

        companion object {
            private val instance = PriceFormatter()

            @JvmStatic
            fun getInstance(): PriceFormatter = instance

            @JvmStatic
            fun currency(): PriceFormatter = instance
        }
    }
}
