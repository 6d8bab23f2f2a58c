/*
 * Wraps one CallbackRequestData under data, null until the response fills it.
 */
package co.valmera.app.data.model.callnhelp

class CallbackRequestResponse {
    var data: CallbackRequestData? = null
}
