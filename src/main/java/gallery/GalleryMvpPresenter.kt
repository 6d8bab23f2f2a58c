/*
 * Presenter contract for PaymentFlowView views that adds nothing to BasePresenter2.
 */
package gallery

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface GalleryMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
