// Stand-in for PersistentCookieJar's storage interface
// (com.franmontiel.persistentcookiejar.persistence.CookiePersistor), written from the use in
// com/brirolin/core/backend/service/http/CoreHttpClient.java and PersistentCookieJar.
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {
    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
