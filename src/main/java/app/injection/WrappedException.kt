/*
 * Wraps an optional exception as the cause of an Error and exposes it as a property.
 */
package app.injection

class WrappedException(val exception:Exception? = null) :Error(exception) {

}
