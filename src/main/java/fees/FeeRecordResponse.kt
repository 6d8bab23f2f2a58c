/*
 * An empty class with no properties, so it carries no data.
 */
package fees

class FeeRecordResponse
