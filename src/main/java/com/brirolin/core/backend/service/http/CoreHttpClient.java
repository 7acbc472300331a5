/*
 * Builds one shared OkHttpClient on the first call and returns that same instance on every later
 * call. The client keeps cookies in a persistent cookie jar backed by shared preferences and
 * allows 60 seconds each to connect, read and write. GlobalParamsInterceptor is added before
 * HttpLoggingInterceptor, so the logged request already carries the injected JSON fields.
 */
package com.brirolin.core.backend.service.http;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.core.backend.service.dns.OkHttpDns;
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CoreHttpClient {

    public static OkHttpClient client = null;

    public static OkHttpClient getOkHttpClient() {

        // The null check means this setup runs only once. Changing the timeouts or interceptors
        // takes effect only after client is set back to null.
        if (client == null) {
            GlobalParamsInterceptor globalParamsInterceptor = new GlobalParamsInterceptor();
            PersistentCookieJar cookieJar = new PersistentCookieJar(
                    new SetCookieCache(),
                    new SharedPrefsCookiePersistor(GlobalApplicationContext.application()));
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .cookieJar(cookieJar)
                    .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);

            builder.addInterceptor(globalParamsInterceptor);
            builder.addInterceptor(new HttpLoggingInterceptor());
            builder.dns(OkHttpDns.getInstance(GlobalApplicationContext.application()));
            client = builder.build();
        }
        return client;
    }
}
