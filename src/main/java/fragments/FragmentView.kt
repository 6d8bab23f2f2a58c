/*
 * View contract that extends PaymentFlowView and declares no callbacks of its own.
 */
package fragments

import app.injection.PaymentFlowView

interface FragmentView : PaymentFlowView
