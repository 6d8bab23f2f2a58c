/*
 * Faculty presenter contract; adds nothing to BasePresenter2 beyond its view type.
 */
package faculty

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface FacultyMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
