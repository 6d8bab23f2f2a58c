/*
 * Wraps a result as loading, success or error. The static factories build each state, and
 * JvmStatic lets Java callers reach them as plain static calls.
 */
package co.valmera.app.ui.base

import app.injection.ResultState

/** The state of an asynchronous result, with its data or its error. */
class Resource<out T>(val status: ResultState, val data: T?, val error: Throwable?) {

    companion object {
        @JvmStatic
        fun <T> success(data: T?): Resource<T> = Resource(ResultState.SUCCESS, data, null)

        @JvmStatic
        fun <T> error(error: Throwable?): Resource<T> = Resource(ResultState.ERROR, null, error)

        /**
         * Keeps data alongside the error, so a failed result can still carry data for the screen.
         */
        @JvmStatic
        fun <T> errorWithData(error: Throwable?, data: T?): Resource<T> = Resource(ResultState.ERROR, data, error)

        @JvmStatic
        fun <T> loading(): Resource<T> = Resource(ResultState.LOADING, null, null)
    }
}
