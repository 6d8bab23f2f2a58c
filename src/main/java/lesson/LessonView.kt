/*
 * View contract that extends PaymentFlowView and declares no callbacks of its own.
 */
package lesson

import app.injection.PaymentFlowView

interface LessonView : PaymentFlowView
