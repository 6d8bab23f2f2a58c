package co.valmera.app.ui.tutor.smsrecharge

import co.valmera.app.ui.base.BaseActivity

/** Recharges SMS or live-class credit (`live`); the recharge isn't part of this project. */
class SmsRechargeActivity : BaseActivity()
