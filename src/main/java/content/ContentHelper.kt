/*
 * Empty marker type; ContentHelperImpl is the one implementation shown here.
 */
package content

interface ContentHelper
