package studentprofile

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface InfoFieldMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
