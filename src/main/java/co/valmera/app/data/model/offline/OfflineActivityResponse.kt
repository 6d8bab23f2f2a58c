/*
 * A memberless class; none of its instances hold any state.
 */
package co.valmera.app.data.model.offline

class OfflineActivityResponse
