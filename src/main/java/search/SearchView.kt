/*
 * View type that adds no members beyond PaymentFlowView.
 */
package search

import app.injection.PaymentFlowView

interface SearchView : PaymentFlowView
