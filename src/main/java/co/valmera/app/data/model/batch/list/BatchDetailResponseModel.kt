/*
 * Wraps a payload of any type T under data; data stays null until the response or a caller fills
 * it.
 */
package co.valmera.app.data.model.batch.list

class BatchDetailResponseModel<T> {
    var data: T? = null
}
