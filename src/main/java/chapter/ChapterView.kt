/*
 * The view type ChapterPresenterImpl requires; it adds nothing to PaymentFlowView.
 */
package chapter

import app.injection.PaymentFlowView

interface ChapterView : PaymentFlowView
