package di.fragments

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

/** The coupon details screens' presenter contract; nothing beyond attaching a view is called on it. */
interface ViewInjector<V : PaymentFlowView> : BasePresenter2<V>
