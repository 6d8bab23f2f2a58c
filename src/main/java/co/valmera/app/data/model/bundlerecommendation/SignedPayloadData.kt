/*
 * Declares an empty class with no members.
 */
package co.valmera.app.data.model.bundlerecommendation

class SignedPayloadData
