/*
 * Diary presenter contract; adds nothing to BasePresenter2 beyond its view type.
 */
package diary

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface DiaryMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
