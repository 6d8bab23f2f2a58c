package co.valmera.app.ui.common.userprofile.editparent

import androidx.appcompat.app.AppCompatActivity

/** Adds or edits a student's parent (`EXTRA_STUDENT_ID`, `EXTRA_PARENT_ID`, `EXTRA_USER_NAME`, ...); not built here. */
class AddEditParentActivity : AppCompatActivity()
