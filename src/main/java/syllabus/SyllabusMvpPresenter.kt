/*
 * Presenter contract bound to any PaymentFlowView subtype; it declares no members of its own.
 */
package syllabus

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface SyllabusMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
