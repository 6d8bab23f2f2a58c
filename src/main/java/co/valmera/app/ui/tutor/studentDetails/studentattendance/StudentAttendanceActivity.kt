package co.valmera.app.ui.tutor.studentDetails.studentattendance

import androidx.appcompat.app.AppCompatActivity

/** A student's attendance in a batch (`PARAM_BATCH_CODE`, `PARAM_BATCH_ID`, `PARAM_BATCH_CREATED_DATE`, `PARAM_STUDENT`); not built here. */
class StudentAttendanceActivity : AppCompatActivity()
