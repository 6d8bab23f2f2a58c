package co.valmera.app.ui.student.batchdetails

import androidx.appcompat.app.AppCompatActivity

/** A student's batch (`PARAM_BATCH_CODE`); the screen itself isn't part of this project. */
class StudentBatchDetailsActivity : AppCompatActivity()
