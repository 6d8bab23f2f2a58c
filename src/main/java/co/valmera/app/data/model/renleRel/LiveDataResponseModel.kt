/*
 * Holds a nullable list of CysaNixModel items, where null is distinct from an empty list.
 */
package co.valmera.app.data.model.renleRel

class LiveDataResponseModel {
    var cysaNixList: ArrayList<co.valmera.app.data.model.videostore.overview.live.CysaNixModel>? = null
}
