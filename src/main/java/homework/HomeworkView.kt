package homework

import app.injection.PaymentFlowView

interface HomeworkView : PaymentFlowView
