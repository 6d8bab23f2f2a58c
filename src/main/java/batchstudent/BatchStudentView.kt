/*
 * Screen contract for batch students, adding nothing to PaymentFlowView.
 */
package batchstudent

import app.injection.PaymentFlowView

interface BatchStudentView : PaymentFlowView
