/*
 * Resolves host names for OkHttp. It tries the system resolver first and falls back to an IP from
 * the HttpDns service. The service is created with the business, hub and static hosts queued for
 * pre-resolution.
 */
package com.brirolin.core.backend.service.dns;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {

    HttpDnsService httpdns;
    public static OkHttpDns instance;

    public static OkHttpDns getInstance(Context mContext) {

        if (instance == null) {
            instance = new OkHttpDns(mContext);
        }

        return instance;
    }

    public OkHttpDns(Context mContext) {
        this.httpdns = HttpDns.getService(mContext, "YOUR_HTTPDNS_ACCOUNT_ID");
        // Each of the three EnvironmentProxy calls also writes its host into CoreApiUrl, so
        // building this object sets those fields as a side effect.
        httpdns.setPreResolveHosts(new ArrayList<>(Arrays.asList(EnvironmentProxy.configureDefaultHost(), EnvironmentProxy.configureHub(), EnvironmentProxy.initStatic())));
    }

    @Override
    public List<InetAddress> lookup(String s) throws UnknownHostException {
        List<InetAddress> inetAddresses = null;
        try {
            inetAddresses = Dns.SYSTEM.lookup(s);
        } catch (UnknownHostException e) {
            // fall back to HttpDns below
        }
        // The HttpDns answer is used only when the system lookup threw. If it also gives null, the
        // final system lookup runs again and its UnknownHostException reaches the caller.
        if (inetAddresses == null) {
            String ip = this.httpdns.getIpByHostAsync(s);
            if (ip != null) {
                inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
                Log.e("OkHttpDns", "inetAddresses:" + inetAddresses);
                return inetAddresses;
            }
        }
        return Dns.SYSTEM.lookup(s);
    }
}
