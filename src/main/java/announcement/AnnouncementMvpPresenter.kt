/*
 * Adds no members; it only ties BasePresenter2 to a PaymentFlowView view type.
 */
package announcement

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface AnnouncementMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
