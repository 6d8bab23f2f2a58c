package co.valmera.app.ui.common.videostore.batchdetail.overview

/** The overview's feature list; only its listener is in use (the overview fragment implements it). */
class OverviewFeatureAdapter {
    interface Listener
}
