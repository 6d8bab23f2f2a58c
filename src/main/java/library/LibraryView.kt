/*
 * View contract that extends PaymentFlowView and declares no callbacks of its own.
 */
package library

import app.injection.PaymentFlowView

interface LibraryView : PaymentFlowView
