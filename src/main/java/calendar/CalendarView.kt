/*
 * The calendar screen's view contract; it adds nothing to PaymentFlowView.
 */
package calendar

import app.injection.PaymentFlowView

interface CalendarView : PaymentFlowView
