/*
 * A memberless class; an instance holds no fields and has no behaviour.
 */
package co.valmera.app.data.model.hms.responseModel

class HybridSessionStudentCount
