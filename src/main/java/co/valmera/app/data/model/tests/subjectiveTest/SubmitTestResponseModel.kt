/*
 * Declares an empty response class that has no fields or members.
 */
package co.valmera.app.data.model.tests.subjectiveTest

class SubmitTestResponseModel
