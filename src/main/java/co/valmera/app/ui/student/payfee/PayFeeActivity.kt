package co.valmera.app.ui.student.payfee

import androidx.appcompat.app.AppCompatActivity

/** Pays instalments (`PARAM_TRANSACTIONS`) through the payment gateway, which isn't part of this project. */
class PayFeeActivity : AppCompatActivity()
