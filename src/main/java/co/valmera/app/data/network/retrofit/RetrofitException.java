package co.valmera.app.data.network.retrofit;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

/** A failed API call: a network failure, an HTTP error status, or an unexpected error. */
public class RetrofitException extends RuntimeException {

    public enum Kind { NETWORK, HTTP, UNEXPECTED }

    private final String url;
    private final Response<?> response;
    private final Kind kind;
    private final Retrofit retrofit;
    private byte[] errorBodyBytes;

    RetrofitException(String message, String url, Response<?> response, Kind kind, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    public static RetrofitException httpError(String url, Response<?> response, Retrofit retrofit) {
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null, retrofit);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception, null);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception, null);
    }

    public String getUrl() {
        return url;
    }

    public Response<?> getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }

    /** The HTTP status of an HTTP error, else -1. */
    public int getCode() {
        return response != null ? response.code() : -1;
    }

    /** The error body of an HTTP error, read as type. */
    public <T> T getErrorBodyAs(Class<T> type) throws IOException {
        if (response == null || response.errorBody() == null || retrofit == null) return null;
        if (errorBodyBytes == null) errorBodyBytes = response.errorBody().bytes();
        okhttp3.ResponseBody body = okhttp3.ResponseBody.create(response.errorBody().contentType(), errorBodyBytes);
        return retrofit.<T>responseBodyConverter(type, new java.lang.annotation.Annotation[0]).convert(body);
    }

    /** The server's message for an HTTP error, else this exception's message. */
    public String getErrorMessage() {
        try {
            co.valmera.app.data.model.base.BaseResponseModel body = getErrorBodyAs(co.valmera.app.data.model.base.BaseResponseModel.class);
            if (body != null && body.getMessage() != null) return body.getMessage();
        } catch (IOException e) {
            return getMessage();
        }
        return getMessage();
    }

    /** An HTTP 401: the access token was refused. */
    public boolean isUnauthorized() {
        return getCode() == 401;
    }

    /** The HTTP status of the answer (-1 without one). */
    public int getStatusCode() {
        return getCode();
    }

    /** The HTTP status of the answer (-1 without one), as the call-back sheet reads it. */
    public int getErrorCode() {
        return getCode();
    }

    /** A 401 whose message says the access token has expired (a refresh token can renew it). */
    public boolean isTokenExpired() {
        String message = getErrorMessage();
        return getCode() == 401 && message != null && message.toLowerCase(java.util.Locale.ROOT).contains("expired");
    }
}
