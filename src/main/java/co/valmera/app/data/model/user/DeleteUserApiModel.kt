/*
 * Declares an empty response class carrying no fields or behaviour at all.
 */
package co.valmera.app.data.model.user

class DeleteUserApiModel
