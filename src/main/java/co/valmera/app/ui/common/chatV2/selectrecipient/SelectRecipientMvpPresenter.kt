/*
 * Presenter contract for choosing a recipient; declares nothing beyond BasePresenter2.
 */
package co.valmera.app.ui.common.chatV2.selectrecipient

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface SelectRecipientMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
