package co.valmera.app.ui.common.videostore.batchdetail.overview

/** The course's instalment rows; only its listener is in use (the overview fragment implements it). */
class InstallmentDetailsAdapter {
    interface Listener
}
