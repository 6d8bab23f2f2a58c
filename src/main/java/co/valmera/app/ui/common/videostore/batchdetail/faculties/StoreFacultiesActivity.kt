package co.valmera.app.ui.common.videostore.batchdetail.faculties

import co.valmera.app.ui.base.BaseActivity

/** A course's faculties (`param_course_id`, `param_add_faculty`); the screen isn't part of this project. */
class StoreFacultiesActivity : BaseActivity()
