/*
 * A PaymentFlowView subtype that declares no callbacks of its own.
 */
package courselist

import app.injection.PaymentFlowView

interface CourseListView : PaymentFlowView
