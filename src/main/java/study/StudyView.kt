/*
 * View type that adds no members beyond PaymentFlowView.
 */
package study

import app.injection.PaymentFlowView

interface StudyView : PaymentFlowView
