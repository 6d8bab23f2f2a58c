package co.valmera.app.ui.common.freeresources.freetest.addtests

import co.valmera.app.ui.base.BaseActivity

/** A free test's settings (extras param_test_folder_list_item, param_test_edit_type); its screen isn't joined yet. */
class ImportTestTimelineActivity : BaseActivity()
