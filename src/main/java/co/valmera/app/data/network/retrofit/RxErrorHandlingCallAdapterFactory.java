/*
 * Adapts Retrofit calls through RxJava 2's stock adapter. When the adapted result is an
 * Observable, it turns whatever error the Observable emits into a RetrofitException before the
 * subscriber sees it. get asks the stock factory for an adapter and wraps it together with the
 * Retrofit instance. adapt then runs the stock adaptation and adds the error mapping, and
 * asRetrofitException picks the kind of exception by the throwable's type. Adapted values of any
 * other type are returned unchanged.
 */
package co.valmera.app.data.network.retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** RxJava 2 calls whose errors reach the subscriber as {@link RetrofitException}. */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Every adapter this factory hands out is first built by this stock RxJava 2 factory.
     */
    private final RxJava2CallAdapterFactory original = RxJava2CallAdapterFactory.create();

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<?, ?> wrapped = original.get(returnType, annotations, retrofit);
        // Null tells Retrofit that this factory can't adapt the return type, so Retrofit tries the
        // next registered factory.
        if (wrapped == null) return null;
        return new RxCallAdapterWrapper<>(retrofit, wrapped);
    }

    private static class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {
        private final Retrofit retrofit;
        private final CallAdapter<R, ?> wrapped;

        @SuppressWarnings("unchecked")
        RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<?, ?> wrapped) {
            this.retrofit = retrofit;
            // The cast is unchecked because the factory can't know R; it only lets adapt hand the
            // stock adapter a Call<R>.
            this.wrapped = (CallAdapter<R, ?>) wrapped;
        }

        @Override
        public Type responseType() {
            return wrapped.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            Object adapted = wrapped.adapt(call);
            // onErrorResumeNext swaps the error for another error rather than a value, so the
            // stream still fails, just with a RetrofitException.
            if (adapted instanceof Observable) {
                return ((Observable<?>) adapted).onErrorResumeNext(
                        (Throwable throwable) -> Observable.error(asRetrofitException(throwable)));
            }
            return adapted;
        }

        private RetrofitException asRetrofitException(Throwable throwable) {
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                retrofit2.Response<?> response = httpException.response();
                // For a non-2xx response, the exception keeps the request URL, the response and
                // the Retrofit instance.
                return RetrofitException.httpError(response.raw().request().url().toString(), response, retrofit);
            }
            // An IOException is a failure on the wire, such as no connection or a timeout, and is
            // reported as a network error. Anything else counts as unexpected.
            if (throwable instanceof IOException) {
                return RetrofitException.networkError((IOException) throwable);
            }
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
