package batchprogress

import app.injection.PaymentFlowView

interface BatchProgressView : PaymentFlowView
