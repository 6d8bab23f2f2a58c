/*
 * View contract that extends PaymentFlowView and declares no callbacks of its own.
 */
package lecture

import app.injection.PaymentFlowView

interface LectureView : PaymentFlowView
