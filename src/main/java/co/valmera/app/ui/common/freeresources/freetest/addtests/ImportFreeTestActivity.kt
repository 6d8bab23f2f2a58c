package co.valmera.app.ui.common.freeresources.freetest.addtests

import co.valmera.app.ui.base.BaseActivity

/** Imports shareable tests into the free tests; its screen isn't joined yet. */
class ImportFreeTestActivity : BaseActivity()
