package co.valmera.app.ui.common.renleRel

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface RenleRelMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
