/*
 * Download presenter contract, adding nothing to BasePresenter2 beyond its view bound.
 */
package download

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface DownloadMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
