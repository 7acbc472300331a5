// Stand-in for PersistentCookieJar's in-memory cookie store interface
// (com.franmontiel.persistentcookiejar.cache.CookieCache), written from the use in
// com/brirolin/core/backend/service/http/CoreHttpClient.java and PersistentCookieJar.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    /** Adds the cookies, each replacing a stored one with the same name, domain and path. */
    void addAll(Collection<Cookie> cookies);

    void clear();
}
