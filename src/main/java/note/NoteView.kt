/*
 * View contract that adds no members to PaymentFlowView.
 */
package note

import app.injection.PaymentFlowView

interface NoteView : PaymentFlowView
