/*
 * View type that adds no members beyond PaymentFlowView.
 */
package studyplan

import app.injection.PaymentFlowView

interface StudyPlanView : PaymentFlowView
