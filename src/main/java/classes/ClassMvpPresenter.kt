/*
 * A presenter contract ClassPresenterImpl implements; it adds no calls to BasePresenter2.
 */
package classes

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ClassMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
