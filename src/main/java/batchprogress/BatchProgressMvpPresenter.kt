package batchprogress

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface BatchProgressMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
