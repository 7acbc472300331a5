package com.brirolin.core.backend.service.interceptor;

/**
 * One HTTP exchange recorded by {@link HttpLoggingInterceptor} when caching is on, for the
 * debugging HTTP list.
 */
public class InterceptRequest {
    public String time;
    public String method;
    public String url;
    public String params;
    public String header;
    public String cURL;
    public int responseCode;
    public String responseContent;
}
