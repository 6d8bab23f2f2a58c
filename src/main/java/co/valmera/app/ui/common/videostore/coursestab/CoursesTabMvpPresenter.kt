/*
 * The courses-tab presenter contract: BasePresenter2 restricted to PaymentFlowView views.
 */
package co.valmera.app.ui.common.videostore.coursestab

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface CoursesTabMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
