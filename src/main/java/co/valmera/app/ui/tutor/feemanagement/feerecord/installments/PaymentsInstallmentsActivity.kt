package co.valmera.app.ui.tutor.feemanagement.feerecord.installments

import androidx.appcompat.app.AppCompatActivity

/** A fee record's instalments (`param_fee_record`), to edit; not built here. */
class PaymentsInstallmentsActivity : AppCompatActivity()
