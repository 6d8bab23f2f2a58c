/*
 * Declares an empty class with no fields or methods.
 */
package co.valmera.app.data.model.cms.submit

class SubmitTestResponse
