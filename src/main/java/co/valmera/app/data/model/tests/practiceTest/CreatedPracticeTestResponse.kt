/*
 * Declares an empty response class that holds no fields or behaviour.
 */
package co.valmera.app.data.model.tests.practiceTest

class CreatedPracticeTestResponse
