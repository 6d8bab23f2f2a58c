/*
 * Download screen contract; it declares nothing beyond PaymentFlowView's own members.
 */
package download

import app.injection.PaymentFlowView

interface DownloadView : PaymentFlowView
