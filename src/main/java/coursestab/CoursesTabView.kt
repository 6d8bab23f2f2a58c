/*
 * Empty subtype of PaymentFlowView; it declares no view callbacks.
 */
package coursestab

import app.injection.PaymentFlowView

interface CoursesTabView : PaymentFlowView
