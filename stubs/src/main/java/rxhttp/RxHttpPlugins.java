package rxhttp;

import java.io.File;
import java.util.function.Function;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.param.Param;

/**
 * Stand-in for the RxHttp library (not served by any registry here): the client every RxHttp
 * request uses (a plain OkHttpClient without init), debug logging, the response cache and the
 * hook that sees every Param just before its request is built.
 */
public class RxHttpPlugins {
    private static final RxHttpPlugins plugins = new RxHttpPlugins();
    static OkHttpClient client;
    static boolean debug;
    static File cacheDir;
    static long cacheMaxSize;
    static CacheMode cacheMode;
    static Function<Param, Param> onParamAssembly;

    public static RxHttpPlugins init(OkHttpClient okClient) {
        client = okClient;
        return plugins;
    }

    static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public RxHttpPlugins setDebug(boolean isDebug) {
        debug = isDebug;
        return this;
    }

    public RxHttpPlugins setCache(File dir, long maxSize, CacheMode mode) {
        cacheDir = dir;
        cacheMaxSize = maxSize;
        cacheMode = mode;
        return this;
    }

    public RxHttpPlugins setOnParamAssembly(Function<Param, Param> hook) {
        onParamAssembly = hook;
        return this;
    }
}
