/*
 * An OkHttp interceptor that logs each request under the OkHttp tag and then passes it on
 * unchanged. Every level except NONE logs the method and URL, HEADERS and BODY add the headers,
 * and BODY also adds the body as UTF-8 text. The level starts at NONE, and setLevel returns this
 * for chaining. Responses are not logged.
 */
package logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/** Logs each request at the chosen level: its line, its headers, then its body. */
public class LoggingInterceptor implements Interceptor {
    public enum LogLevel { NONE, BASIC, HEADERS, BODY }

    private LogLevel level = LogLevel.NONE;

    public LoggingInterceptor setLevel(LogLevel level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level != LogLevel.NONE) Log.d("OkHttp", request.method() + " " + request.url());
        if (level == LogLevel.HEADERS || level == LogLevel.BODY) Log.d("OkHttp", request.headers().toString());
        if (level == LogLevel.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Log.d("OkHttp", buffer.readUtf8());
        }
        return chain.proceed(request);
    }
}
