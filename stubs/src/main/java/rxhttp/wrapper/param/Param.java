/*
 * Collects one request's query pairs, form fields, file paths, JSON members and headers, then
 * turns them into an OkHttp Request only when buildRequest is called.
 */
package rxhttp.wrapper.param;

import com.garnelor.eyw.common.Url;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for the RxHttp library (not served by any registry here): the parts of one request.
 * add() puts a value in the query (GET), a form field (postForm) or a JSON property (postJson).
 * A path not starting with "http" is resolved against Url.baseUrl when the request is built.
 */
public class Param {
    private static final Gson GSON = new Gson();
    private final String url;
    private final Method method;
    private final boolean json;
    private final List<String[]> query = new ArrayList<>();
    private final List<String[]> form = new ArrayList<>();
    private final List<String[]> files = new ArrayList<>();
    private final JsonObject body = new JsonObject();
    private final Headers.Builder headers = new Headers.Builder();

    public Param(String url, Method method, boolean json) {
        this.url = url;
        this.method = method;
        this.json = json;
    }

    public Method getMethod() {
        return method;
    }

    public Param add(String key, Object value) {
        if (json) {
            body.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        } else if (method.isGet()) {
            addQuery(key, value);
        } else {
            form.add(new String[]{key, text(value)});
        }
        return this;
    }

    public Param addQuery(String key, Object value) {
        query.add(new String[]{key, text(value)});
        return this;
    }

    public Param addFile(String key, String path) {
        files.add(new String[]{key, path});
        return this;
    }

    public Param addHeader(String key, String value) {
        headers.add(key, value);
        return this;
    }

    public HttpUrl buildUrl() {
        HttpUrl.Builder builder = HttpUrl.get(url.startsWith("http") ? url : Url.baseUrl + url).newBuilder();
        for (String[] q : query) {
            builder.addQueryParameter(q[0], q[1]);
        }
        return builder.build();
    }

    public Request buildRequest() {
        RequestBody requestBody = null;
        // The body is picked in this order: JSON when the flag is set, multipart whenever files
        // were added, a form for POST, and no body otherwise. Null form values are sent as empty
        // strings.
        if (json) {
            requestBody = RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8"));
        } else if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] f : form) {
                multipart.addFormDataPart(f[0], f[1] == null ? "" : f[1]);
            }
            for (String[] f : files) {
                File file = new File(f[1]);
                String type = URLConnection.guessContentTypeFromName(file.getName());
                multipart.addFormDataPart(f[0], file.getName(),
                        RequestBody.create(file, MediaType.get(type == null ? "application/octet-stream" : type)));
            }
            requestBody = multipart.build();
        } else if (method.isPost()) {
            FormBody.Builder formBody = new FormBody.Builder();
            for (String[] f : form) {
                formBody.add(f[0], f[1] == null ? "" : f[1]);
            }
            requestBody = formBody.build();
        }
        return new Request.Builder().url(buildUrl()).headers(headers.build())
                .method(method.name(), requestBody).build();
    }

    private static String text(Object value) {
        if (value instanceof JsonPrimitive) {
            return ((JsonPrimitive) value).getAsString();
        }
        return value == null || value instanceof JsonNull ? null : value.toString();
    }
}
