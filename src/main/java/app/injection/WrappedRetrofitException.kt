package app.injection

import co.valmera.app.data.network.retrofit.RetrofitException

/**
 * Wraps a nullable RetrofitException as the cause of an Error, outside Exception catch blocks.
 */
class WrappedRetrofitException(val error:RetrofitException?) : Error(error) {
}
