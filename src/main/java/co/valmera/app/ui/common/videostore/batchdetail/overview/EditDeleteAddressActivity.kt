package co.valmera.app.ui.common.videostore.batchdetail.overview

import co.valmera.app.ui.base.BaseActivity

/** Edits or deletes the saved delivery address (`STATE_ADDRESS`, `IS_BUY_PROCESS`); the form isn't part of this project. */
class EditDeleteAddressActivity : BaseActivity()
