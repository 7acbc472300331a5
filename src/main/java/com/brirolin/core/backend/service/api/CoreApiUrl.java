package com.brirolin.core.backend.service.api;

/**
 * Base URLs of the platform services. EnvironmentProxy fills them from the environment defaults,
 * the stored preferences and the hub response.
 */
public class CoreApiUrl {

    /** Business API host (HttpRequest.Builder default, Retrofit CoreBackendService). */
    public static String TG_HOST = "https://api.plt.cloudhost.example";

    /** Open API host (Http.build()). */
    public static String TG_OPEN_API_HOST = "https://openapi-cn01.cloudhost.example";

    /** Hub that hands out the hosts of a region. */
    public static String TG_HUB = "https://ep.cloudhost.example";

    /** H5 pages host. */
    public static String TG_STATIC = "https://static-cdn.cloudhost.example";

    /** Log upload URL, given by the hub response. */
    public static String TG_UPLOAD_LOG = "";

    /** Persistent connection (websocket) host; the hub's "reg" value, stored by
     * HubResponseObserver, takes precedence. */
    public static String TG_WS = "https://reg.cloudhost.example";
}
