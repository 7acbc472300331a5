/*
 * Holds process-wide debug switches and resolves the base URLs the networking layer uses. It
 * writes them into the static fields of CoreApiUrl and persists some of them in preferences.
 * configureDefaultHost, configureHub and initStatic fill the business, open-API, hub and static
 * hosts from saved preferences or from per-environment defaults. requireRemoteConfiguration then
 * asks the hub for region-specific hosts, which HubResponseObserver applies. The hub request uses
 * CoreApiUrl.TG_HUB as its base URL, so configureHub must have run first. reset clears the saved
 * region, reconfigures the hosts and fetches again if a remote fetch was ever requested.
 */
package com.brirolin.core.backend.service.ep;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.api.TGCoreServiceApi;
import com.brirolin.core.backend.service.http.CoreHttpClient;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.tg.appcommon.android.TGLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class EnvironmentProxy {

    /**
     * When set, the update methods and reset rewrite https to http (except on the Google channel),
     * and the default hosts fall back to the test ones.
     */
    public static boolean debug;
    public static boolean debugHttps;   // 是否强制使用 https
    /**
     * Set by every requireRemoteConfiguration call and never cleared in this class; reset reads it
     * to decide whether to fetch again.
     */
    public static boolean remoteConfigRequested;

    public static final String PRE_SERVER_URL = "pre_sever_url"; //业务地址
    public static final String PRE_SERVER__OPEN_API_URL = "pre_sever_open_api_url";  //三方地址
    public static final String PRE_STATIC_URL = "pre_static_url";  //h5地址
    public static final String PRE_WEB_SOCKET_URL = "pre_websocket_url";
    public static final String PRE_EP_REGION = "pre_ep_region"; //地区
    public static final String CUSTOM_H5_HOST = "DEV_TOOLS_CUSTOM_H5_HOST";

    public static void setDebug(boolean debugMode) {
        debug = debugMode;
    }

    public static void setDebugHttps(boolean debugMode) {
        debugHttps = debugMode;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugHttps() {
        return debugHttps;
    }

    public static void updateHost(String host) {
        if (HttpConfigurations.getInstance().isGoogleChannel()) {
            CoreApiUrl.TG_HOST = host;
        } else if (debug) {
            CoreApiUrl.TG_HOST = host.replace("https://", "http://");
        } else {
            CoreApiUrl.TG_HOST = host;
        }
        PreferenceUtil.setString(GlobalApplicationContext.application(), PRE_SERVER_URL, CoreApiUrl.TG_HOST);
    }

    /**
     * Same rules as updateHost, applied to the open-API host under its own preference key.
     */
    public static void updateOpenApiHost(String host) {
        if (HttpConfigurations.getInstance().isGoogleChannel()) {
            CoreApiUrl.TG_OPEN_API_HOST = host;
        } else if (debug) {
            CoreApiUrl.TG_OPEN_API_HOST = host.replace("https://", "http://");
        } else {
            CoreApiUrl.TG_OPEN_API_HOST = host;
        }
        PreferenceUtil.setString(GlobalApplicationContext.application(), PRE_SERVER__OPEN_API_URL, CoreApiUrl.TG_OPEN_API_HOST);
    }

    /**
     * A non-empty saved host always wins over the defaults. If the environment matches none of the
     * three cases, TG_OPEN_API_HOST keeps whatever value it had. Returns the business host.
     */
    public static String configureDefaultHost() {
        Env env = Environment.current();
        String region = PreferenceUtil.getString(GlobalApplicationContext.application(), PRE_SERVER__OPEN_API_URL);
        if (!TextUtils.isEmpty(region)) {
            CoreApiUrl.TG_OPEN_API_HOST = region;
        } else {
            if (env == Env.PRE_PRODUCT) {
                // The pre-product open-API host is the product host with "cn01" replaced by "pre".
                CoreApiUrl.TG_OPEN_API_HOST = "https://openapi-cn01.cloudhost.example".replace("cn01", "pre");
            } else if (env == Env.TEST) {
                CoreApiUrl.TG_OPEN_API_HOST = "http://openapi-test.cloudhost.example";
            } else if (env == Env.PRODUCT) {
                CoreApiUrl.TG_OPEN_API_HOST = "https://openapi-cn01.cloudhost.example";
            }
        }

        region = PreferenceUtil.getString(GlobalApplicationContext.application(), PRE_SERVER_URL);
        if (!TextUtils.isEmpty(region)) {
            CoreApiUrl.TG_HOST = region;
        } else {

            // The debug flag sets a fallback first, and a matching environment then overrides it,
            // so debug alone decides only when the environment is none of the three.
            CoreApiUrl.TG_HOST = debug ? "http://api.test.cloudhost.example" : "https://api.plt.cloudhost.example";
            if (env == Env.PRE_PRODUCT) {
                CoreApiUrl.TG_HOST = "https://api.plt.cloudhost.example";
            } else if (env == Env.TEST) {
                CoreApiUrl.TG_HOST = "http://api.test.cloudhost.example";
            } else if (env == Env.PRODUCT) {
                CoreApiUrl.TG_HOST = "https://api.plt.cloudhost.example";
            }
        }


        TGLog.i("_Environment_Proxy_", "[configureHost] openHost = " + CoreApiUrl.TG_OPEN_API_HOST);
        TGLog.i("_Environment_Proxy_", "[configureHost] bizHost = " + CoreApiUrl.TG_HOST);


        return CoreApiUrl.TG_HOST;
    }

    public static String configureHub() {
        Env env = Environment.current();

        // If no environment matches, the previous TG_HUB stays. The debugHttps rewrite runs after
        // the debug one, so with both flags set the hub ends up on https.
        if (env == Env.PRE_PRODUCT) {
            CoreApiUrl.TG_HUB = "http://ep-pre.cloudhost.example";
        } else if (env == Env.TEST) {
            CoreApiUrl.TG_HUB = "http://ep-test.cloudhost.example";
        } else if (env == Env.PRODUCT) {
            CoreApiUrl.TG_HUB = "https://ep.cloudhost.example";
        }

        // Debug 模式下，使用 HTTP
        if (isDebug())
            CoreApiUrl.TG_HUB = CoreApiUrl.TG_HUB.replace("https://", "http://");
        // DebugHttps 模式下，强制使用 HTTPS
        if (isDebugHttps())
            CoreApiUrl.TG_HUB = CoreApiUrl.TG_HUB.replace("http://", "https://");

        TGLog.i("_Environment_Proxy_", "[configureHub] hub = " + CoreApiUrl.TG_HUB);

        return CoreApiUrl.TG_HUB;
    }

    /**
     * Takes the saved static host (switched to http in debug) or a debug or release default. The
     * developer override CUSTOM_H5_HOST then replaces either one when it is non-empty.
     */
    public static String initStatic() {

        String region = PreferenceUtil.getString(GlobalApplicationContext.application(), PRE_STATIC_URL);
        if (!TextUtils.isEmpty(region)) {
            // Debug 模式下，使用 HTTP
            if (debug)
                region = region.replace("https://", "http://");
            CoreApiUrl.TG_STATIC = region;
        } else {
            CoreApiUrl.TG_STATIC = debug ? "http://static-test.cloudhost.example"
                    : "https://static-cdn.cloudhost.example";
        }

        String customH5Host = PreferenceUtil.getString(GlobalApplicationContext.application(), CUSTOM_H5_HOST);
        if(!TextUtils.isEmpty(customH5Host)){
            CoreApiUrl.TG_STATIC = customH5Host;
            TGLog.d( "CoreApiUrl.TG_STATIC fixed to = " + CoreApiUrl.TG_STATIC);
        }

        return CoreApiUrl.TG_STATIC;
    }

    public static void requireRemoteConfiguration() {
        requireRemoteConfiguration("", "", null);
    }



    public static void requireRemoteConfiguration(Consumer<String> callback) {
        requireRemoteConfiguration("", "", callback);
    }

    public static void requireRemoteConfiguration(String oldName , String newName ) {
        requireRemoteConfiguration(oldName , newName , null);
    }

    /**
     * Builds a new Retrofit client on the current TG_HUB for each call. It sends source=app, the
     * device id and the saved region, or an empty string when none is saved. The request runs on
     * the IO scheduler, and the result is delivered on the main thread to HubResponseObserver,
     * which applies the hosts and invokes the callback.
     */
    public static void requireRemoteConfiguration(String oldName, String newName, Consumer<String> callback) {
        remoteConfigRequested = true;

        TGLog.i("_Environment_Proxy_", "[requireRemoteConfiguration] ... TG_HUB = " + CoreApiUrl.TG_HUB);

        TGCoreServiceApi api = new Retrofit.Builder()
                .baseUrl(CoreApiUrl.TG_HUB)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(CoreHttpClient.getOkHttpClient())
                .build()
                .create(TGCoreServiceApi.class);

        UniqueId uniqueId = new UniqueId(GlobalApplicationContext.application());
        String deviceID = uniqueId.getId();
        TGLog.i("_Environment_Proxy_", "[requireRemoteConfiguration] ... getStringStringHashMap deviceID= " + deviceID);
        HashMap<String, String> params = new HashMap<>();
        params.put("source", "app");
        params.put("deviceid", deviceID);
        String region = PreferenceUtil.getString(GlobalApplicationContext.application(), PRE_EP_REGION);

        // The names are sent only when oldName is non-empty. For example, ("a","b") sends name=a
        // and last=b, while ("", "b") sends neither.
        if(!TextUtils.isEmpty(oldName)){
            params.put("last", newName);
            params.put("name", oldName);
        }

        params.put("region", TextUtils.isEmpty(region) ? "" : region);
        api.getHub(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HubResponseObserver(callback));
    }

    /**
     * Clearing PRE_EP_REGION first makes the next hub request send an empty region.
     * configureDefaultHost still prefers saved hosts, so the blocks below only reapply the debug
     * rewrite and save the result again.
     */
    public static void reset(){
        PreferenceUtil.setString(GlobalApplicationContext.application(), PRE_EP_REGION, "");

        EnvironmentProxy.configureDefaultHost();
        EnvironmentProxy.configureHub();
        String region = CoreApiUrl.TG_HOST;
        if (HttpConfigurations.getInstance().isGoogleChannel()) {
            CoreApiUrl.TG_HOST = region;
        } else if (EnvironmentProxy.isDebug()) {
            CoreApiUrl.TG_HOST = region.replace("https://", "http://");
        } else {
            CoreApiUrl.TG_HOST = region;
        }
        PreferenceUtil.setString(GlobalApplicationContext.application(), PRE_SERVER_URL, CoreApiUrl.TG_HOST);

        region = CoreApiUrl.TG_OPEN_API_HOST;
        if (HttpConfigurations.getInstance().isGoogleChannel()) {
            CoreApiUrl.TG_OPEN_API_HOST = region;
        } else if (EnvironmentProxy.isDebug()) {
            CoreApiUrl.TG_OPEN_API_HOST = region.replace("https://", "http://");
        } else {
            CoreApiUrl.TG_OPEN_API_HOST = region;
        }
        PreferenceUtil.setString(GlobalApplicationContext.application(), PRE_SERVER__OPEN_API_URL, CoreApiUrl.TG_OPEN_API_HOST);

        // 必要时重新拉取配置
        if (remoteConfigRequested) {
            // A fetch is repeated only if one was requested earlier in this process.
            requireRemoteConfiguration();
        }
    }
}
