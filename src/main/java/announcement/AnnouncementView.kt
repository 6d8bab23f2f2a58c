/*
 * Adds no members; it is the view type that bounds AnnouncementPresenterImpl's V.
 */
package announcement

import app.injection.PaymentFlowView

interface AnnouncementView : PaymentFlowView
