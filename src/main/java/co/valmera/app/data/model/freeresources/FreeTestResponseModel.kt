/*
 * Wraps one ResponseData under responseData, null until read.
 */
package co.valmera.app.data.model.freeresources

class FreeTestResponseModel {
    var responseData: ResponseData? = null
}
