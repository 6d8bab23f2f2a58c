/*
 * Adds no members; it only ties BasePresenter2 to a PaymentFlowView view type.
 */
package activitylog

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ActivityLogMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
