package co.valmera.app.ui.common.utils.multiitemselector

import androidx.appcompat.app.AppCompatActivity

/** Picks several of `param_selectable_list`, answering `param_selected_items`; not built here. */
class SelectMultiItemActivity : AppCompatActivity()
