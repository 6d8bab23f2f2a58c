/*
 * Presenter contract for chatV2 options; declares nothing beyond BasePresenter2.
 */
package co.valmera.app.ui.common.chatV2.options

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ChatOptionsMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
