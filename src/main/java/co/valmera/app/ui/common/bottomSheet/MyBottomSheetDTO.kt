package co.valmera.app.ui.common.bottomSheet

/** One row of a selection sheet: its title, an optional subtitle and the id it stands for. */
class MyBottomSheetDTO(val title: String?, val subtitle: String?, val id: Int?)
