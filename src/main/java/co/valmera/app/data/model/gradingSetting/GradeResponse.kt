package co.valmera.app.data.model.gradingSetting

/**
 * Declares an empty class with no fields or methods.
 */
class GradeResponse
