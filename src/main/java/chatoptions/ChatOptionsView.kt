/*
 * The view type ChatOptionsPresenterImpl requires; it adds nothing to PaymentFlowView.
 */
package chatoptions

import app.injection.PaymentFlowView

interface ChatOptionsView : PaymentFlowView
