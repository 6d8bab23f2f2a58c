/*
 * Declares no members, so its instances carry no data of their own.
 */
package co.valmera.app.data.model.antmedia.createSessionRM

class CreateData
