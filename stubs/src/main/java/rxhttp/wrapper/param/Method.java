package rxhttp.wrapper.param;

/**
 * Stand-in for the RxHttp library (not served by any registry here): the request method a
 * Param carries.
 */
public enum Method {
    GET, POST;

    public boolean isGet() {
        return this == GET;
    }

    public boolean isPost() {
        return this == POST;
    }
}
