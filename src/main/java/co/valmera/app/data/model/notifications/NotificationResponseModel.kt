/*
 * A class with no members, so its instances carry no data.
 */
package co.valmera.app.data.model.notifications

class NotificationResponseModel
