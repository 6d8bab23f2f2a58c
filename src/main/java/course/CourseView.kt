/*
 * Adds nothing to PaymentFlowView, serving as a separate view type.
 */
package course

import app.injection.PaymentFlowView

interface CourseView : PaymentFlowView
