package assignment

import app.injection.PaymentFlowView

interface AssignmentView : PaymentFlowView
