/*
 * Has only the builder calls and asXxx converters shown here; the class that RxHttp generates also
 * has other HTTP methods, such as put and delete, and download calls.
 */
package rxhttp;

import android.util.Log;

import com.garnelor.eyw.bean.PageList;
import com.garnelor.eyw.net.ResponseParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.ByteString;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.param.Method;
import rxhttp.wrapper.param.Param;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.SimpleParser;

/**
 * Stand-in for the RxHttp library (not served by any registry here), in place of the class it
 * generates for an app: real HTTP over OkHttp (RxHttpPlugins' client), values read with Gson.
 * asXxx run the call on Schedulers.io(). A non-2xx answer throws HttpStatusCodeException before
 * any parser. The assembly hook of RxHttpPlugins runs on the Param before the request is built.
 * With CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE a 2xx GET body is stored under the cache dir,
 * keyed by the URL before the hook added its params, and served when the call fails with an
 * IOException.
 */
public class RxHttp {
    private final Param param;

    private RxHttp(String url, Object[] formatArgs, Method method, boolean json) {
        param = new Param(formatArgs.length > 0 ? String.format(url, formatArgs) : url, method, json);
    }

    public static RxHttp get(String url, Object... formatArgs) {
        return new RxHttp(url, formatArgs, Method.GET, false);
    }

    public static RxHttp postForm(String url, Object... formatArgs) {
        return new RxHttp(url, formatArgs, Method.POST, false);
    }

    public static RxHttp postJson(String url, Object... formatArgs) {
        return new RxHttp(url, formatArgs, Method.POST, true);
    }

    public RxHttp add(String key, Object value) {
        param.add(key, value);
        return this;
    }

    public RxHttp addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            param.add(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public RxHttp addAll(JsonObject jsonObject) {
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            param.add(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public RxHttp addQuery(String key, Object value) {
        param.addQuery(key, value);
        return this;
    }

    public RxHttp addAllQuery(String key, List<?> values) {
        for (Object value : values) {
            param.addQuery(key, value);
        }
        return this;
    }

    public RxHttp addFile(String key, String path) {
        param.addFile(key, path);
        return this;
    }

    public RxHttp addHeader(String key, String value) {
        param.addHeader(key, value);
        return this;
    }

    public Request buildRequest() {
        Param p = RxHttpPlugins.onParamAssembly == null ? param : RxHttpPlugins.onParamAssembly.apply(param);
        return p.buildRequest();
    }

    public <T> T execute(Parser<T> parser) throws IOException {
        File cacheFile = null;
        if (param.getMethod().isGet() && RxHttpPlugins.cacheDir != null
                && RxHttpPlugins.cacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE) {
            cacheFile = new File(RxHttpPlugins.cacheDir, ByteString.encodeUtf8(param.buildUrl().toString()).md5().hex());
        }
        Request request = buildRequest();
        if (RxHttpPlugins.debug) {
            Log.d("RxHttp", request.method() + " " + request.url());
        }
        Response response;
        try {
            response = RxHttpPlugins.getClient().newCall(request).execute();
        } catch (IOException e) {
            if (cacheFile == null || !cacheFile.exists()) {
                throw e;
            }
            response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(Files.readAllBytes(cacheFile.toPath()), null)).build();
            return parser.onParse(response);
        }
        if (!response.isSuccessful()) {
            response.close();
            throw new HttpStatusCodeException(response);
        }
        if (cacheFile != null) {
            ResponseBody body = response.body();
            byte[] bytes = body.bytes();
            // Each body is checked on its own against cacheMaxSize, and nothing here ever deletes
            // a cache file; RxHttp's disk cache instead bounds the total size of the cache.
            if (bytes.length <= RxHttpPlugins.cacheMaxSize) {
                RxHttpPlugins.cacheDir.mkdirs();
                Files.write(cacheFile.toPath(), bytes);
            }
            response = response.newBuilder().body(ResponseBody.create(bytes, body.contentType())).build();
        }
        return parser.onParse(response);
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.fromCallable(() -> execute(parser)).subscribeOn(Schedulers.io());
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(SimpleParser.get(type));
    }

    public <T> Observable<T> asResponse(Class<T> type) {
        return asParser(new ResponseParser<>(type));
    }

    public <T> Observable<List<T>> asResponseList(Class<T> type) {
        return asParser(new ResponseParser<>(TypeToken.getParameterized(List.class, type).getType()));
    }

    public <T> Observable<PageList<T>> asResponsePageList(Class<T> type) {
        return asParser(new ResponseParser<>(TypeToken.getParameterized(PageList.class, type).getType()));
    }
}
