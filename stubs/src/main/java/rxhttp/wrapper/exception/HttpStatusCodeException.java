package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Stand-in for the RxHttp library (not served by any registry here): thrown for a non-2xx
 * response before any parser reads the body. getLocalizedMessage() is the status code as text.
 */
public class HttpStatusCodeException extends IOException {
    private final String statusCode;
    private final Headers responseHeaders;

    public HttpStatusCodeException(Response response) {
        super("HTTP " + response.code() + " " + response.message());
        this.statusCode = String.valueOf(response.code());
        this.responseHeaders = response.headers();
    }

    @Override
    public String getLocalizedMessage() {
        return statusCode;
    }

    public Headers getResponseHeaders() {
        return responseHeaders;
    }
}
