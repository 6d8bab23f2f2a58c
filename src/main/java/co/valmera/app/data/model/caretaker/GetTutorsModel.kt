/*
 * Holds a list of NameId tutors, null until read, so a reader must check it before looping.
 */
package co.valmera.app.data.model.caretaker

import co.valmera.app.data.model.base.NameId

class GetTutorsModel {
    var tutors: ArrayList<NameId>? = null
}
