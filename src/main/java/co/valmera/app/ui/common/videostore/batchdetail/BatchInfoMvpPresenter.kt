/*
 * Presenter contract for PaymentFlowView screens that adds nothing beyond BasePresenter2;
 * BatchInfoPresenterImpl implements it.
 */
package co.valmera.app.ui.common.videostore.batchdetail

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface BatchInfoMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
