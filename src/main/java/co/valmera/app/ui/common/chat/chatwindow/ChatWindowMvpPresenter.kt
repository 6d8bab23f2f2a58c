/*
 * Presenter contract of the chat window; adds nothing to BasePresenter2.
 */
package co.valmera.app.ui.common.chat.chatwindow

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ChatWindowMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
