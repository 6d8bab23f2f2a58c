/*
 * View contract that adds no members to PaymentFlowView.
 */
package newsfeed

import app.injection.PaymentFlowView

interface NewsFeedView : PaymentFlowView
