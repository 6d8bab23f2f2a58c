package co.valmera.app.ui.common.videostore.teststats

import co.valmera.app.ui.base.BaseActivity

/** A course test's results (`PARAM_COURSE_ID`, `PARAM_BATCH_TEST_ID`, `PARAM_CONTENT_ID`, ...); the screen isn't part of this project. */
class StoreTestStatsActivity : BaseActivity()
