package co.valmera.app.data.model.feedback

class CustomerFeedbackResponseModel
