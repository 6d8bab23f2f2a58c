/*
 * Wraps an optional exception as the cause of an Error.
 */
package app.injection

class GenericWrapperError(cause:Exception? = null) :Error(cause){
}
