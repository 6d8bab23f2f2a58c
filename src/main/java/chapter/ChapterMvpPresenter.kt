/*
 * A presenter contract ChapterPresenterImpl implements; it adds no calls to BasePresenter2.
 */
package chapter

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ChapterMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
