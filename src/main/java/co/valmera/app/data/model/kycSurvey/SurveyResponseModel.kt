/*
 * An empty class; its instances hold no fields or behaviour.
 */
package co.valmera.app.data.model.kycSurvey

class SurveyResponseModel
