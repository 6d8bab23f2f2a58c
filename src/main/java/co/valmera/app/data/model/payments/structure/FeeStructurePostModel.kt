/*
 * Declares a class with no members, so instances hold no data.
 */
package co.valmera.app.data.model.payments.structure

class FeeStructurePostModel
