/*
 * Calendar-event presenter contract: BasePresenter2 bounded to any PaymentFlowView view type.
 */
package calendarevent

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface CalendarEventMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
