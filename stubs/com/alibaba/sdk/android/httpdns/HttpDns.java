// Stand-in for the Aliyun HTTPDNS SDK entry point (com.alibaba.sdk.android.httpdns.HttpDns), written
// from its caller's use in com/brirolin/core/backend/service/dns/OkHttpDns.java: one service per
// account id.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HttpDns {
    private static final Map<String, HttpDnsService> SERVICES = new HashMap<>();

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        HttpDnsService service = SERVICES.get(accountId);
        if (service == null) {
            service = new HttpDnsService();
            SERVICES.put(accountId, service);
        }
        return service;
    }
}
