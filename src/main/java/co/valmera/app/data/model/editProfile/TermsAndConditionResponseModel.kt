package co.valmera.app.data.model.editProfile

class TermsAndConditionResponseModel
