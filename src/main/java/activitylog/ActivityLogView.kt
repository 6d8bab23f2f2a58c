/*
 * Adds no members; it is the view type that bounds ActivityLogPresenterImpl's V.
 */
package activitylog

import app.injection.PaymentFlowView

interface ActivityLogView : PaymentFlowView
