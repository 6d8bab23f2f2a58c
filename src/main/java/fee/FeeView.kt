/*
 * Fee screen contract; declares nothing beyond PaymentFlowView's own members.
 */
package fee

import app.injection.PaymentFlowView

interface FeeView : PaymentFlowView
