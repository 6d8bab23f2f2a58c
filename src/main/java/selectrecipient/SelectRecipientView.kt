/*
 * View type that adds no members beyond PaymentFlowView.
 */
package selectrecipient

import app.injection.PaymentFlowView

interface SelectRecipientView : PaymentFlowView
