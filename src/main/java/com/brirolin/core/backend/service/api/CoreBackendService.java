package com.brirolin.core.backend.service.api;

import com.brirolin.core.backend.service.http.CoreHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit {@link TGCoreServiceApi} of the business host. It is built on first use and
 * built again after {@link #reset()}, so a changed {@link CoreApiUrl#TG_HOST} takes effect.
 */
public class CoreBackendService {

    private static TGCoreServiceApi api;

    public static synchronized TGCoreServiceApi api() {
        if (api == null) {
            String host = CoreApiUrl.TG_HOST;
            if (!host.endsWith("/")) {
                host = host + "/";
            }
            api = new Retrofit.Builder()
                    .baseUrl(host)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(CoreHttpClient.getOkHttpClient())
                    .build()
                    .create(TGCoreServiceApi.class);
        }
        return api;
    }

    public static synchronized void reset() {
        api = null;
    }
}
