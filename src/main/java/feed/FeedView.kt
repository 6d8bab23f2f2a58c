/*
 * Feed screen contract with nothing beyond PaymentFlowView's members.
 */
package feed

import app.injection.PaymentFlowView

interface FeedView : PaymentFlowView
