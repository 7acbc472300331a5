/*
 * Holds process-wide request settings in one lazily created instance: user token, app id,
 * language, package name and store channel. It turns them into the extra data each API call
 * carries. getQueryParameter is the common source: appendGlobalParams copies its map into JSON
 * bodies, builderWithQueryParameter appends it to URL queries, and createHttpHeader emits a
 * matching set of headers. Each setter logs its change, and every builder reads the fields when
 * called, so settings must be in place before requests are built.
 */
package com.brirolin.core.backend.service.http;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.tg.appcommon.android.TGLog;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.Headers;

@SuppressWarnings("WeakerAccess")
public class HttpConfigurations {
    public static final String CHANNEL_DEFAULT = "default";
    public static final String CHANNEL_GOOGLE = "google";

    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to threads
     * that skip the synchronized block.
     */
    public volatile static HttpConfigurations instance = null;
    /**
     * False selects the default channel in both the appstore query value and the X-Tg-App-Store
     * header.
     */
    public boolean googleChannel = false;
    public int userId;
    public String userToken;
    public String appId;
    public String language;
    public String packageName;

    public static HttpConfigurations getInstance() {
        if (instance == null) {
            synchronized (HttpConfigurations.class) {
                if (instance == null) {
                    instance = new HttpConfigurations();
                }
            }
        }
        return instance;
    }

    public void addQueryParameter2JSon(JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        HashMap<String, String> hashMap = getQueryParameter();
        for (String key : hashMap.keySet()) {
            // A version already in the body is kept. Every other key overwrites whatever the
            // caller set, so a caller's language becomes this instance's language.
            if ("version".equals(key) && jsonObject.containsKey("version")) {
                TGLog.i("HttpConfigurations", "[addQueryParameter2JSon] ignore version, because set by user");
                continue;
            }
            jsonObject.put(key, hashMap.get(key));
        }
    }

    public void appendGlobalParams(JSONObject jsonObject, String fullUrl) {
        // A missing token is only logged with the URL; the body still gets appid and the query
        // fields.
        if (!TextUtils.isEmpty(userToken)) {
            jsonObject.put("token", userToken);
        } else {
            TGLog.i("HttpConfigurations", "no-token for url: " + fullUrl);
        }
        if (!TextUtils.isEmpty(appId)) {
            jsonObject.put("appid", appId);
        }
        addQueryParameter2JSon(jsonObject);
    }

    public Uri.Builder builderWithQueryParameter(String url, String userToken) {

        Uri.Builder builder = Uri.parse(url).buildUpon();
        HashMap<String, String> hashMap = getQueryParameter();
        for (String key : hashMap.keySet()) {
            // A key is appended only if the text key= appears nowhere in the URL, so values the
            // caller supplied win. For example, ...?language=en keeps en and gets no second
            // language.
            if (!builder.toString().contains(key + "=")) {
                builder.appendQueryParameter(key, hashMap.get(key));
            }
        }
        // The token value comes from the argument, not from the stored userToken field.
        if (!builder.toString().contains("token=")) {
            builder.appendQueryParameter("token", userToken);
        }
        return builder;
    }

    public Headers createHttpHeader(boolean ignoreAuthorization) {
        // An empty app id falls back to default, and an empty package name falls back to the
        // running app's package name, so both headers are always sent.
        Headers.Builder builder = new Headers.Builder();
        if (!TextUtils.isEmpty(appId)) {
            builder.add("X-Tg-App-Id", appId);
        } else {
            builder.add("X-Tg-App-Id", "default");
        }
        if (!TextUtils.isEmpty(packageName)) {
            builder.add("X-Tg-App-Pkgname", packageName);
        } else {
            builder.add("X-Tg-App-Pkgname", GlobalApplicationContext.application().getPackageName());
        }

        builder.add("X-Tg-App-Platform", "android");
        builder.add("X-Tg-Platform", "android");
        builder.add("X-Tg-App-Sdk-Version", AppUtil.sdkVersion());
        builder.add("X-Tg-Sdk-Version", AppUtil.sdkVersion());

        // If the package lookup throws, the version header is still sent with an empty value.
        String versionName = "";
        try {
            versionName = GlobalApplicationContext.application().getPackageManager().getPackageInfo(GlobalApplicationContext.application().getPackageName(), 0).versionName;
        } catch (Exception e) {
            //ignore
        }
        builder.add("x-tg-app-version", versionName);
        builder.add("X-Tg-App-Store", googleChannel ? CHANNEL_GOOGLE : CHANNEL_DEFAULT);
        builder.add("Accept-Language", TextUtils.isEmpty(language) ? "zh-cn" : language);

        // Authorization carries the stored token as is, with no scheme prefix. It is left out when
        // the caller asks to ignore it or when no token is set.
        if (!ignoreAuthorization && !TextUtils.isEmpty(this.userToken)) {
            builder.add("Authorization", this.userToken);
        }
        return builder.build();
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Builds a new map on each call from the current fields and the device locale, so setter
     * changes show up on the next request. country_code is the locale's country, which is empty
     * for a language-only locale. language defaults to zh-cn when unset.
     */
    public HashMap<String, String> getQueryParameter() {
        HashMap<String, String> map = new HashMap<>();
        Context context = GlobalApplicationContext.application();

        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = config.locale;
        String country = locale.getCountry();

        if (!TextUtils.isEmpty(packageName)) {
            map.put("pkgname", packageName);
        } else {
            map.put("pkgname", context.getPackageName());
        }
        map.put("version", AppUtil.getVersionName(context));
        map.put("version_no", AppUtil.getVersionNumberMax(context));
        map.put("app_version_no", AppUtil.commitVersionCode(context));
        map.put("appstore", googleChannel ? CHANNEL_GOOGLE : CHANNEL_DEFAULT);
        map.put("platform", "android");

        map.put("country_code", country);

        // These two entries use header-style names, yet they go into query strings and JSON bodies
        // like the rest.
        map.put("X-Tg-App-Sdk-Version", AppUtil.sdkVersion());
        map.put("X-Tg-Sdk-Version", AppUtil.sdkVersion());

        if (TextUtils.isEmpty(language)) {
            map.put("language", "zh-cn");
        } else {
            map.put("language", language);
        }
        return map;
    }

    public String getUserToken() {
        return userToken;
    }

    public boolean isGoogleChannel() {
        return googleChannel;
    }

    public void setAppId(String appId) {
        TGLog.i("HttpConfigurations", "[setAppId] " + appId);
        this.appId = appId;
    }

    public void setGoogleChannel(boolean googleChannel) {
        TGLog.i("HttpConfigurations", "[setGoogleChannel] " + googleChannel);
        this.googleChannel = googleChannel;
    }

    public void setLanguage(String language) {
        TGLog.i("HttpConfigurations", "[setLanguage] " + language);
        this.language = language;
    }

    public void setPackageName(String packageName) {
        TGLog.i("HttpConfigurations", "[setPackageName] " + packageName);
        this.packageName = packageName;
    }

    public void setUserId(int userId) {
        TGLog.i("HttpConfigurations", "[setUserId] " + userId);
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        // the token itself is kept out of the log
        TGLog.i("HttpConfigurations", "[setUserToken] " + (TextUtils.isEmpty(userToken) ? "empty" : "***"));
        this.userToken = userToken;
    }

    public int userId() {
        return userId;
    }
}
