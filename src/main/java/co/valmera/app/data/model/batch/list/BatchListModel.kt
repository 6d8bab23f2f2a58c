/*
 * Declares an empty class with no members; an instance holds nothing.
 */
package co.valmera.app.data.model.batch.list

class BatchListModel
