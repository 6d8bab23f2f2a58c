package assignment

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface AssignmentPresenter<V : PaymentFlowView> : BasePresenter2<V>
