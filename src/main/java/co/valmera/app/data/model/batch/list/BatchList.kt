/*
 * Holds one batch entry's fields, all nullable and null until read, so a reader must check each
 * one.
 */
package co.valmera.app.data.model.batch.list

class BatchList {
    var name: String? = null
    var ownerId: Int? = null
    var batchStudyMaterialUrl: String? = null
    var batchCode: String? = null
    var id: Int? = null
}
