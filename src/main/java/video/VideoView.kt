/*
 * View contract that adds no members to PaymentFlowView.
 */
package video

import app.injection.PaymentFlowView

interface VideoView : PaymentFlowView
