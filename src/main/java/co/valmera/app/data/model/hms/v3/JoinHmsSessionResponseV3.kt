/*
 * A class with no members, so each instance holds no state.
 */
package co.valmera.app.data.model.hms.v3

class JoinHmsSessionResponseV3
