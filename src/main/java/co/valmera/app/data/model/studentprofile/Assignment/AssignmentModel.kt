/*
 * Holds one assignment's id, name, batch name, status, date and an optional deeplink, all
 * nullable.
 */
package co.valmera.app.data.model.studentprofile.Assignment

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

class AssignmentModel {
    var id: Int? = null
    var name: String? = null
    var batchName: String? = null
    var status: String? = null
    var date: String? = null
    var deeplink: DeeplinkModel? = null
}
