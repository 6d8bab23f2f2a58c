package co.valmera.app.ui.tutor.feemanagement.feerecord

import androidx.appcompat.app.AppCompatActivity

/** Creates a fee record; not built here. */
class FeeRecordActivity : AppCompatActivity()
