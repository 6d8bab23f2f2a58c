/*
 * The view type ChatPresenter requires; it adds nothing to PaymentFlowView.
 */
package chat

import app.injection.PaymentFlowView

interface ChatView : PaymentFlowView
