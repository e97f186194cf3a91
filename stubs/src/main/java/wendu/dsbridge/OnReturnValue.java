package wendu.dsbridge;

/**
 * Stand-in for the DSBridge library (not served by any registry here): receives the value a page
 * handler returned to DWebView.callHandler.
 */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
