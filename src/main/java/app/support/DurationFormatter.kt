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

    /** Prices written with the rupee sign, whole numbers without decimals: "₹1,499", "₹99.50". */
    class PriceFormatter {
        fun formatPrice(price: String?): String {
            val value = price?.toDoubleOrNull() ?: return "₹$price"
            return if (value % 1.0 == 0.0) "₹" + String.format(java.util.Locale.ENGLISH, "%,d", value.toLong()) else "₹" + String.format(java.util.Locale.ENGLISH, "%,.2f", value)
        }

        /** The price with exactly [decimals] decimals: "₹499.50". */
        fun formatPrice(price: String?, decimals: Int): String {
            val value = price?.toDoubleOrNull() ?: return "₹$price"
            return "₹" + String.format(java.util.Locale.ENGLISH, "%,.${decimals}f", value)
        }

        companion object {
            private val formatter = PriceFormatter()

            @JvmStatic
            fun currency(): PriceFormatter = formatter

            fun formatPrice(price: String?): String = formatter.formatPrice(price)
        }
    }
}
