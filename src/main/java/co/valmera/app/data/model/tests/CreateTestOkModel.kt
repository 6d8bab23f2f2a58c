package co.valmera.app.data.model.tests

/**
 * Declares an empty class; it has no fields, members or behaviour.
 */
class CreateTestOkModel
