/*
 * Cookies persist as one file per host, named by the host, holding one Set-Cookie line each. Every
 * save and every load reads that file again, and expired cookies are dropped on both paths.
 */
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Stand-in for the RxHttp library (not served by any registry here): a CookieJar that keeps the
 * cookies of each host in a file of the given folder, one Set-Cookie line per cookie.
 */
public class CookieStore implements CookieJar {
    private final File directory;

    public CookieStore(File directory) {
        this.directory = directory;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> all = new LinkedHashMap<>();
        for (Cookie cookie : read(url)) {
            all.put(cookie.name() + ";" + cookie.domain() + ";" + cookie.path(), cookie);
        }
        for (Cookie cookie : cookies) {
            // Response cookies are put after the stored ones, so a new cookie with the same name,
            // domain and path replaces the stored one.
            all.put(cookie.name() + ";" + cookie.domain() + ";" + cookie.path(), cookie);
        }
        List<String> lines = new ArrayList<>();
        for (Cookie cookie : all.values()) {
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                lines.add(cookie.toString());
            }
        }
        try {
            directory.mkdirs();
            Files.write(new File(directory, url.host()).toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
            // Cookies that cannot be stored are dropped.
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : read(url)) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private List<Cookie> read(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        File file = new File(directory, url.host());
        if (file.exists()) {
            try {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    Cookie cookie = Cookie.parse(url, line);
                    if (cookie != null) {
                        cookies.add(cookie);
                    }
                }
            } catch (IOException ignored) {
                // An unreadable file counts as no cookies.
            }
        }
        return cookies;
    }
}
