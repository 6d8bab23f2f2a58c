/*
 * A presenter contract CertificatePresenterImpl implements; it adds no calls to BasePresenter2.
 */
package certificate

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface CertificateMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
