// Stand-in for PersistentCookieJar's SetCookieCache (com.franmontiel.persistentcookiejar.cache),
// written from the use in com/brirolin/core/backend/service/http/CoreHttpClient.java: keeps one
// cookie per (name, domain, path, secure, host-only), the newest winning.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements CookieCache {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    static String identity(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|"
                + cookie.name() + (cookie.hostOnly() ? "|host" : "");
    }

    @Override
    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            String key = identity(cookie);
            cookies.remove(key);
            cookies.put(key, cookie);
        }
    }

    @Override
    public void clear() {
        cookies.clear();
    }

    @Override
    public Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }
}
