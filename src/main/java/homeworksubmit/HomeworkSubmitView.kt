/*
 * View contract that extends PaymentFlowView and declares no callbacks of its own.
 */
package homeworksubmit

import app.injection.PaymentFlowView

interface HomeworkSubmitView : PaymentFlowView
