/*
 * Calendar presenter contract: BasePresenter2 bounded to any PaymentFlowView view type.
 */
package calendar

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface CalendarMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
