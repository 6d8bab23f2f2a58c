/*
 * Declares a class with no fields or methods, so its instances hold no data.
 */
package co.valmera.app.data.model.videostore.overview.faculty

class AllFacultiesResponseModel
