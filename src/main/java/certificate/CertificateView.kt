/*
 * The view type CertificatePresenterImpl requires; it adds nothing to PaymentFlowView.
 */
package certificate

import app.injection.PaymentFlowView

interface CertificateView : PaymentFlowView
