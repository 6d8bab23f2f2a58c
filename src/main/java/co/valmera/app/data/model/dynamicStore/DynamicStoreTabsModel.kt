/*
 * Declares a class that carries no data.
 */
package co.valmera.app.data.model.dynamicStore

class DynamicStoreTabsModel
