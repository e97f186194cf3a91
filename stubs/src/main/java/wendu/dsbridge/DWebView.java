package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the DSBridge library (not served by any registry here): a Tencent X5 WebView
 * (the system WebView when no X5 core is present) with JavaScript enabled, whose Java objects are
 * callable from page script. The protocol is this stand-in's own:
 * <ul>
 * <li>One native object, window._dsbridge, has {@code call(method, argJson)}. method is "name"
 * (the object added with a null namespace) or "namespace.name"; argJson is
 * {@code {"data": <argument>, "_dscb": "<name of a global page function>"}}, both keys optional.
 * The Java method is a @JavascriptInterface method {@code m(Object arg)} or
 * {@code m(Object arg, CompletionHandler<T> handler)}; the argument is the JSON value as org.json
 * gives it (String, Integer, Long, Double, Boolean, JSONObject, JSONArray, or null). The method
 * runs on the thread that calls the bridge: in a WebView that is its JavaBridge thread, not the
 * main thread. call returns {@code {"code":0,"data":<return value>}}, or code -1 and
 * "msg" when the method is missing or throws.</li>
 * <li>An asynchronous method answers through its handler: setProgressData(v) runs
 * {@code window[_dscb](v, false)} and complete(v) runs {@code window[_dscb](v, true)} in the page
 * (evaluateJavascript, posted to the main thread).</li>
 * <li>callHandler(name, onReturnValue) runs {@code window.dsHandlers[name]()} in the page; its JSON
 * result is read with Gson into the handler's type argument (when it is declared on an anonymous
 * class) and passed to onValue.</li>
 * </ul>
 */
public class DWebView extends WebView {
    private static final Gson GSON = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> javascriptObjects = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    public <T> void callHandler(String name, OnReturnValue<T> handler) {
        String fn = "window.dsHandlers[" + JSONObject.quote(name) + "]";
        Type type = Object.class;
        for (Type t : handler.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == OnReturnValue.class) {
                type = ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        Type valueType = type;
        runJavascript("window.dsHandlers && " + fn + " ? " + fn + "() : null",
                value -> handler.onValue(GSON.fromJson(value, valueType)));
    }

    private void runJavascript(String script, ValueCallback<String> callback) {
        mainHandler.post(() -> evaluateJavascript(script, callback));
    }

    private static String result(int code, String key, Object value) {
        try {
            return new JSONObject().put("code", code).put(key, JSONObject.wrap(value)).toString();
        } catch (Exception e) {
            return "{\"code\":-1}";
        }
    }

    public class Bridge {

        @JavascriptInterface
        public String call(String method, String argJson) {
            return dispatch(method, argJson);
        }

        private String dispatch(String method, String argJson) {
            try {
                JSONObject arg = new JSONObject(argJson == null || argJson.isEmpty() ? "{}" : argJson);
                Object data = arg.isNull("data") ? null : arg.get("data");
                String callback = arg.isNull("_dscb") ? null : arg.getString("_dscb");
                int dot = method.lastIndexOf('.');
                Object target = javascriptObjects.get(dot < 0 ? "" : method.substring(0, dot));
                String name = method.substring(dot + 1);
                if (target != null) {
                    for (Method m : target.getClass().getMethods()) {
                        if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                            continue;
                        }
                        Class<?>[] types = m.getParameterTypes();
                        if (types.length == 1) {
                            return result(0, "data", m.invoke(target, data));
                        } else if (types.length == 2 && types[1] == CompletionHandler.class) {
                            m.invoke(target, data, new Reply<>(callback));
                            return result(0, "data", null);
                        }
                    }
                }
                return result(-1, "msg", "no method " + method);
            } catch (InvocationTargetException e) {
                return result(-1, "msg", String.valueOf(e.getCause()));
            } catch (Exception e) {
                return result(-1, "msg", e.toString());
            }
        }
    }

    private class Reply<T> implements CompletionHandler<T> {
        private final String callback;

        Reply(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(T retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(T value) {
            send(value, false);
        }

        private void send(Object value, boolean done) {
            if (callback != null) {
                String args = new JSONArray().put(JSONObject.wrap(value)).put(done).toString();
                runJavascript("window[" + JSONObject.quote(callback) + "].apply(null, " + args + ")", null);
            }
        }
    }
}
