package co.valmera.app.ui.common.videostore.teststats

import co.valmera.app.ui.base.BaseActivity

/** A course test's attempts and scores (its feature isn't in this project); opened with PARAM_COURSE_ID, PARAM_BATCH_TEST_ID, PARAM_CONTENT_ID and the test's extras. */
class StoreTestStatsActivity : BaseActivity()
