/*
 * A class with no members, so its instances hold no state.
 */
package co.valmera.app.data.model.renleRel

class AssigneeData
