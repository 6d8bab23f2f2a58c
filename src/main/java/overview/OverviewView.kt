package overview

import app.injection.PaymentFlowView

interface OverviewView : PaymentFlowView
