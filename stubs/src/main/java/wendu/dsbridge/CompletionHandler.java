package wendu.dsbridge;

/**
 * Stand-in for the DSBridge library (not served by any registry here): hands the values of an
 * asynchronous bridge method back to the page (see DWebView).
 */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
