/*
 * Holds the list of marketing filter tags, null until read.
 */
package co.valmera.app.data.model.grow.common

class PosterFilterTagsResponseModel {
    var marketingFilterTags: ArrayList<MarketingFilterTag>? = null
}
