/*
 * Declares an empty class; it carries no data.
 */
package co.valmera.app.data.model.chatV2.filters

class FiltersData
