/*
 * The calendar-event screen's view contract, adding nothing beyond PaymentFlowView itself.
 */
package calendarevent

import app.injection.PaymentFlowView

interface CalendarEventView : PaymentFlowView
