package app.cysanix

/** The price list; only its listener is in use (the overview fragment implements it). */
class PriceListAdapter {
    interface PriceListener
}
