/*
 * The view type ChallengePresenterImpl requires; it adds nothing to PaymentFlowView.
 */
package challenge

import app.injection.PaymentFlowView

interface ChallengeView : PaymentFlowView
