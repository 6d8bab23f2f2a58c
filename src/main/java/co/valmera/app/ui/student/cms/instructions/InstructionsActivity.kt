package co.valmera.app.ui.student.cms.instructions

import co.valmera.app.ui.base.BaseActivity

/** A native test's instructions (its feature isn't in this project); opened with PARAM_TEST_ID and PARAM_CMS_ACT. */
class InstructionsActivity : BaseActivity()
