/*
 * The view type ChapterListPresenterImpl requires; it adds nothing to PaymentFlowView.
 */
package chapterlist

import app.injection.PaymentFlowView

interface ChapterListView : PaymentFlowView
