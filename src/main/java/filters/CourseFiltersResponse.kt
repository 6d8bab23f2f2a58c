/*
 * Empty class with no properties, constructor parameters or members.
 */
package filters

class CourseFiltersResponse
