/*
 * Declares a class with no members, so instances hold no state.
 */
package co.valmera.app.data.model.reviewer

class ReviewerResponseModel
