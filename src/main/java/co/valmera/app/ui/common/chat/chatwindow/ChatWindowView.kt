/*
 * View contract of the chat window; adds nothing to PaymentFlowView.
 */
package co.valmera.app.ui.common.chat.chatwindow

import app.injection.PaymentFlowView

interface ChatWindowView : PaymentFlowView
