package rxhttp.wrapper.parse;

import java.io.IOException;

import okhttp3.Response;

/**
 * Stand-in for the RxHttp library (not served by any registry here): turns a 2xx response into
 * the value a request hands back.
 */
public interface Parser<T> {
    T onParse(Response response) throws IOException;
}
