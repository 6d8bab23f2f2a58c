package co.valmera.app.ui.common.videostore.batchdetail.overview

/** The overview list; only its listener is in use (the overview fragment implements it). */
class OverviewAdapter {
    interface OverviewListener
}
