/*
 * Declares an empty class with no members.
 */
package co.valmera.app.data.model.counselling

class CounsellingModel
