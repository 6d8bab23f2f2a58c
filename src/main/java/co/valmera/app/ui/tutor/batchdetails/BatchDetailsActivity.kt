package co.valmera.app.ui.tutor.batchdetails

import androidx.appcompat.app.AppCompatActivity

/** A tutor's batch (`PARAM_BATCH_CODE`); the screen itself isn't part of this project. */
class BatchDetailsActivity : AppCompatActivity()
