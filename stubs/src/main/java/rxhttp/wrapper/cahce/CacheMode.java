package rxhttp.wrapper.cahce;

/**
 * Stand-in for the RxHttp library (not served by any registry here). The package name keeps the
 * library's spelling. REQUEST_NETWORK_FAILED_READ_CACHE: a successful GET body is stored, and it
 * is served when the network call fails with an IOException.
 */
public enum CacheMode {
    REQUEST_NETWORK_FAILED_READ_CACHE
}
