package co.valmera.app.ui.common.videostore.batchdetail.overview

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface OverviewMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
