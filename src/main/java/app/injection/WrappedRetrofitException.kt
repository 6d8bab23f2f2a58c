package app.injection

import co.valmera.app.data.network.retrofit.RetrofitException

/**
 * Wraps a nullable RetrofitException as the cause of an Error, outside Exception catch blocks.
 */
class WrappedRetrofitException(val error:RetrofitException?) : Error(error) {

    /** The wrapped exception, under the name the call-back sheet reads it by. */
    val exception: RetrofitException? get() = error
}
