/*
 * View contract that extends PaymentFlowView and declares no callbacks of its own.
 */
package gallery

import app.injection.PaymentFlowView

interface GalleryView : PaymentFlowView
