package co.valmera.app.ui.common.videostore.batchdetail.overview

import co.valmera.app.data.model.videostore.overview.live.CysaNixModel

/** The overview's sections; only its listener is in use: a live class tapped in a section. */
class OverviewSectionAdapter {
    interface Listener {
        fun onCysaNixClick(cysaNixModel: CysaNixModel, position: Int)
    }
}
