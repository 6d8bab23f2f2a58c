/*
 * Declares an empty class carrying no fields, members or behaviour whatsoever.
 */
package co.valmera.app.data.model.tests.student

class StudentTestStatsModelv2
