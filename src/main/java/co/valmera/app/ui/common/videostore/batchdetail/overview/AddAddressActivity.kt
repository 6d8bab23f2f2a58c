package co.valmera.app.ui.common.videostore.batchdetail.overview

import co.valmera.app.ui.base.BaseActivity

/** Adds a delivery address (`STATE_ADDRESS`, `IS_BUY_PROCESS`); the form isn't part of this project. */
class AddAddressActivity : BaseActivity()
