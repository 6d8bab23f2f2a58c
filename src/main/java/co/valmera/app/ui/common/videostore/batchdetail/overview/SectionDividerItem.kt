package co.valmera.app.ui.common.videostore.batchdetail.overview

/** A divider between two sections of a list sheet. */
class SectionDividerItem
