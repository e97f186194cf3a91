package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

/**
 * Stand-in for the RxHttp library (not served by any registry here): the server answered with an
 * error code. getLocalizedMessage() is that code, getMessage() the server's message.
 */
public class ParseException extends IOException {
    private final String code;

    public ParseException(String code, String message, Response response) {
        super(message);
        this.code = code;
    }

    @Override
    public String getLocalizedMessage() {
        return code;
    }
}
