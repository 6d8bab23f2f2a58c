/*
 * Declares a generic class over T that has no fields or methods of its own.
 */
package co.valmera.app.data.network.retrofit

class ResponseWrapper<T>
