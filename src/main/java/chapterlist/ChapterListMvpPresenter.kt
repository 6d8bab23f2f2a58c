/*
 * A presenter contract ChapterListPresenterImpl implements; it adds no calls to BasePresenter2.
 */
package chapterlist

import app.injection.BasePresenter2
import app.injection.PaymentFlowView

interface ChapterListMvpPresenter<V : PaymentFlowView> : BasePresenter2<V>
