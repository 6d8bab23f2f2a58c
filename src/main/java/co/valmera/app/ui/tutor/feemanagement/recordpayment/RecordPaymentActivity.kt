package co.valmera.app.ui.tutor.feemanagement.recordpayment

import androidx.appcompat.app.AppCompatActivity

/** Records an offline payment of an instalment (`param_fee_transaction`); not built here. */
class RecordPaymentActivity : AppCompatActivity()
