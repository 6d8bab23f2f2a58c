/*
 * View contract that adds no members to PaymentFlowView.
 */
package mocktest

import app.injection.PaymentFlowView

interface MockTestView : PaymentFlowView
