/*
 * Declares a class with no fields or methods.
 */
package co.valmera.app.data.model.common

class InAppRoadblockResponseModel
