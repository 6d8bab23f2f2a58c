package co.valmera.app.ui.student.cms.instructions

import co.valmera.app.ui.base.BaseActivity

/** A test's instructions before attempting it (`PARAM_TEST_ID`, `PARAM_CMS_ACT`); the test isn't part of this project. */
class InstructionsActivity : BaseActivity()
