/*
 * Diary screen contract; declares no members beyond those of PaymentFlowView.
 */
package diary

import app.injection.PaymentFlowView

interface DiaryView : PaymentFlowView
