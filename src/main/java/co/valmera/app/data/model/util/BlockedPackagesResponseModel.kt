/*
 * Declares an empty response model with no fields, members or behaviour.
 */
package co.valmera.app.data.model.util

class BlockedPackagesResponseModel
