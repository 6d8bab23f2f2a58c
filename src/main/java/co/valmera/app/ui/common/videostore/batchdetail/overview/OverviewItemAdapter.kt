package co.valmera.app.ui.common.videostore.batchdetail.overview

/** The overview's item list; only its listener is in use (the overview fragment implements it). */
class OverviewItemAdapter {
    interface ItemListener
}
