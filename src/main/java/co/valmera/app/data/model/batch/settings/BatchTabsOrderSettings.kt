/*
 * Declares a class with no members, so an instance holds no data.
 */
package co.valmera.app.data.model.batch.settings

class BatchTabsOrderSettings
