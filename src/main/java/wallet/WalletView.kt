/*
 * A PaymentFlowView with nothing added, used as the view type bound by WalletPresenterImpl.
 */
package wallet

import app.injection.PaymentFlowView

interface WalletView : PaymentFlowView
