package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Response;

/**
 * Stand-in for the RxHttp library (not served by any registry here): String gives the raw body
 * text, any other type is read from the body with Gson.
 */
public class SimpleParser<T> implements Parser<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> type;

    private SimpleParser(Class<T> type) {
        this.type = type;
    }

    public static <T> SimpleParser<T> get(Class<T> type) {
        return new SimpleParser<>(type);
    }

    @Override
    public T onParse(Response response) throws IOException {
        String body = response.body().string();
        if (type == String.class) {
            return type.cast(body);
        }
        return GSON.fromJson(body, type);
    }
}
