/*
 * Declares an empty course detail class with no fields or members.
 */
package co.valmera.app.data.model.videostore.course

class GetCourseDetailModel
