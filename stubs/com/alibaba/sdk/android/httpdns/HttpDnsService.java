// Stand-in for the Aliyun HTTPDNS service (com.alibaba.sdk.android.httpdns.HttpDnsService), written
// from its caller's use in com/brirolin/core/backend/service/dns/OkHttpDns.java. The DNS-over-HTTP
// server is not contacted: hosts are resolved through the system resolver on a background thread and
// cached, and getIpByHostAsync answers from that cache only (null until an answer is cached).
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDnsService {
    /** How long a resolved address is served from the cache. */
    private static final long TTL_MS = 60_000L;

    private final Map<String, String> ips = new HashMap<>();
    private final Map<String, Long> expiries = new HashMap<>();
    private final Set<String> resolving = new HashSet<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "httpdns-resolve");
        thread.setDaemon(true);
        return thread;
    });

    HttpDnsService() {
    }

    /** Starts resolving the given hosts (a URL is reduced to its host) so later look-ups hit the cache. */
    public void setPreResolveHosts(ArrayList<String> hosts) {
        if (hosts == null) {
            return;
        }
        for (String host : hosts) {
            String name = hostOf(host);
            if (name != null) {
                resolveLater(name);
            }
        }
    }

    /** Returns the cached address of the host, or null while none is cached (a resolve is then started). */
    public String getIpByHostAsync(String host) {
        String name = hostOf(host);
        if (name == null) {
            return null;
        }
        synchronized (this) {
            Long expiry = expiries.get(name);
            if (expiry != null && expiry > System.currentTimeMillis()) {
                return ips.get(name);
            }
        }
        resolveLater(name);
        return null;
    }

    private void resolveLater(String host) {
        synchronized (this) {
            if (!resolving.add(host)) {
                return;
            }
        }
        executor.execute(() -> {
            String ip = null;
            try {
                ip = InetAddress.getByName(host).getHostAddress();
            } catch (Exception ignored) {
                // unresolvable: nothing is cached
            }
            synchronized (HttpDnsService.this) {
                resolving.remove(host);
                if (ip != null) {
                    ips.put(host, ip);
                    expiries.put(host, System.currentTimeMillis() + TTL_MS);
                }
            }
        });
    }

    private static String hostOf(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String text = value.trim();
        if (text.contains("://")) {
            try {
                return URI.create(text).getHost();
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return text;
    }
}
