/*
 * BasePresenter2 narrowed to PaymentFlowView views; it declares no members of its own.
 */
package wallet

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface WalletMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
