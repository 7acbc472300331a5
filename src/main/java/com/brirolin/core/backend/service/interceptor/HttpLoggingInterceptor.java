/*
 * Logs each HTTP call and can keep an in-memory record of it for later display. intercept gathers
 * the method, headers and request body, lets the request proceed, then reads a copy of the
 * response body without consuming it. The collected text goes to TGLog when enableLogging is set
 * and into interceptRequests when enableCache is set. init and updateSwitch keep enableCache in
 * step with a stored preference. formatJson and buildCurlCommand shape the text for reading and
 * for replay as a curl command.
 */
package com.brirolin.core.backend.service.interceptor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.appcommon.android.TGLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 网络请求拦截器
 */
public class HttpLoggingInterceptor implements Interceptor {
    // 网络请求记录
    public static final List<InterceptRequest> interceptRequests = new ArrayList<>();
    // 是否存缓存
    public static boolean enableCache = false;
    // 是否打印日志
    public static boolean enableLogging = true;
    // 是否加密日志
    public static boolean encrypt = false;

    // 初始化
    public static void init(Context context) {
        // Recording stays off unless the preference was saved as true.
        enableCache = PreferenceUtil.getBoolean(context, "http_intercept_switch", false);
    }

    // 更新开关
    public static void updateSwitch(Context context, boolean enable) {
        // The static flag and the saved preference change together, so the choice survives a
        // restart once init runs again.
        HttpLoggingInterceptor.enableCache = enable;
        PreferenceUtil.setBoolean(context, "http_intercept_switch", enable);
    }

    // 生成curl命令
    public static String buildCurlCommand(final String url, final String method, final String requestData) {
        final StringBuilder curlBuilder = new StringBuilder();

        curlBuilder.append("curl ");
        // In intercept, method receives the prebuilt " -X POST -H ..." string, not just a verb, so
        // the result reads like curl  -X POST -H "k: v" ... followed by the data and URL.
        curlBuilder.append(method);

        // Empty input and the literal text null both mean no --data-binary part is written.
        if (requestData != null && !requestData.isEmpty() && !requestData.equals("null")) {
            // Every whitespace character is removed, including spaces inside JSON string values,
            // and double quotes are then escaped. For example, {"a": "b c"} becomes --data-binary
            // "{\"a\":\"bc\"}".
            final Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            final Matcher matcher = pattern.matcher(requestData);
            final String data = matcher.replaceAll("");

            curlBuilder.append("  --data-binary \"");
            curlBuilder.append(data.replace("\"", "\\\""));
            curlBuilder.append("\"");
        }

        curlBuilder.append("  --compressed \"").append(url).append("\"");

        return curlBuilder.toString();
    }

    // 拦截器方法，在网络请求发送和响应返回时记录请求信息
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        // 用户登录，注册，修改密码相关接口不记录
        if (url.endsWith("v2/user/login") || url.endsWith("v2/user/signup") || url.contains("v2/user/pwd")) {
            // Login, signup and password requests are passed on after only their URL is logged,
            // and they are never recorded or cached.
            TGLog.i("_HTTP_INTERCEPT_", "[intercept] url ========== " + url);
            TGLog.i("_HTTP_INTERCEPT_", "[intercept]  |__ for user data safety, skip.");
            return chain.proceed(request);
        }
        boolean isHeaderNotEmpty = false;
        String requestParams = "";
        String responseMsg = "";
        int responseCode = 0;
        StringBuilder logSb = new StringBuilder();
        StringBuilder headerBuilder = new StringBuilder();
        // Collects the curl prefix: -X and the method, then one -H per header value. This is later
        // passed to buildCurlCommand as its method argument.
        StringBuilder methodAndHeaderBuilder = new StringBuilder();
        String method = request.method();
        methodAndHeaderBuilder.append(" ");
        methodAndHeaderBuilder.append("-X");
        methodAndHeaderBuilder.append(" ");
        methodAndHeaderBuilder.append(method);

        logSb.append("    [method] ")
                .append(method).append("\n");
        try {
            if (request.headers() != null) {
                Map<String, List<String>> map = request.headers().toMultimap();
                for (String k : map.keySet()) {
                    if (map.get(k) != null) {
                        isHeaderNotEmpty = true;
                        List<String> list = map.get(k);
                        // The name is matched case-insensitively, so authorization in any case is
                        // shown as stars in both the log lines and the curl string.
                        boolean masked = "Authorization".equalsIgnoreCase(k);
                        logSb.append("    [header] ").append(k).append(" --> ").append(masked ? "[***]" : list).append("\n");
                        for (String v : list) {
                            methodAndHeaderBuilder.append(" ");
                            methodAndHeaderBuilder.append("-H");
                            methodAndHeaderBuilder.append(" ");
                            methodAndHeaderBuilder.append("\"");
                            methodAndHeaderBuilder.append(k);
                            methodAndHeaderBuilder.append(":");
                            methodAndHeaderBuilder.append(" ");
                            methodAndHeaderBuilder.append(masked ? "***" : v);
                            methodAndHeaderBuilder.append("\"");
                            methodAndHeaderBuilder.append(" ");
                            headerBuilder.append(k).append(": ").append(v).append("\n");
                        }
                    }
                }
            }
        } catch (Throwable e) {
            //ignore
        }

        // A POST with no headers at all still gets Content-Type: application/json in the curl
        // string, so the replayed command sends JSON.
        if (!isHeaderNotEmpty) {
            if (request.method().equals("POST") && !methodAndHeaderBuilder.toString().toLowerCase().contains("content-type")) {
                methodAndHeaderBuilder.append(" ")
                        .append("-H")
                        .append(" ")
                        .append("\"")
                        .append("Content-Type:").append(" ").append("application/json")
                        .append("\"")
                        .append(" ");
            }
        }

        String requestBody = "";
        try {
            // Only POST and PATCH bodies are read; bodies of other methods stay out of the log.
            if (request.method().equals("POST") || request.method().equals("PATCH")) {
                if (request.body() != null) {
                    RequestBody body = request.body();
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    Charset charset = StandardCharsets.UTF_8;
                    MediaType contentType = body.contentType();
                    charset = contentType.charset(charset);
                    // Only the exact text application/octet-stream logs just the byte count. A
                    // media type with parameters, such as a charset, does not match and is read as
                    // text.
                    if (contentType.toString().equals("application/octet-stream")) {
                        logSb.append("    [request] contentLength = " + body.contentLength())
                                .append("\n");
                    } else {
                        requestBody = buffer.readString(charset);
                        logSb.append("    [request] params = " + formatJson(requestBody))
                                .append("\n");
                    }
                }
            }
        } catch (Throwable e) {
            //ignore
        }
        // The request goes on unchanged. Errors while reading it above are caught, so they cannot
        // stop the call.
        Response proceed = chain.proceed(request);
        try {
            MediaType mediaType = proceed != null && proceed.body() != null ? proceed.body().contentType() : null;
            if ((mediaType != null ? mediaType.toString() : "").equals("application/octet-stream")) {
                logSb.append("    [response] NULL OR IGNORED")
                        .append("\n");
            } else {
                responseCode = proceed.code();
                logSb.append("    [response] code = " + proceed.code())
                        .append("\n");
                if (!TextUtils.isEmpty(proceed.message())) {
                    logSb.append("    [response] msg = " + proceed.message())
                            .append("\n");
                }
                ResponseBody responseBody = proceed.body();
                // Asking the source for Long.MAX_VALUE bytes buffers the whole body, and the clone
                // is read instead, so the caller still gets the full body from proceed.
                BufferedSource source = proceed.body().source();
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.getBuffer().clone();
                Charset charset = null;
                MediaType responseBodyMediaType = responseBody.contentType();
                if (responseBodyMediaType != null) {
                    charset = responseBodyMediaType.charset();
                }
                // With no charset in the media type, the platform default is used, unlike the
                // UTF-8 fallback used for the request.
                if (charset == null)
                    charset = Charset.defaultCharset();
                responseMsg = buffer.readString(charset);
                logSb.append("    [response] body = " + formatJson(responseMsg)).append("\n");
            }
        } catch (Throwable e) {
            // A failed read, such as a stream broken mid-body, is noted in the log and recorded as
            // an empty response, but the response is still returned.
            logSb.append("    [response] parsing data error = " + e.getMessage())
                    .append("\n");
            responseMsg = "";
        }

        // 是否需要打印日志
        try {
            if (enableLogging) {
                // Exception reports and stats uploads are left out of both the log and the record
                // list.
                if (!url.endsWith("exception_report") && !url.endsWith("/stats")) {
                    String methodAndHeader = methodAndHeaderBuilder.toString();
                    if (!encrypt) {
                        // requestParams is filled only on this branch, so records cached while
                        // logging is off or encrypt is set have an empty cURL field.
                        requestParams = buildCurlCommand(url, methodAndHeader, formatJson(requestBody));
                        TGLog.i("_HTTP_INTERCEPT_", "url ========== " + url + "\n" + logSb, false);
                        TGLog.i("_HTTP_INTERCEPT_", "cURL: " + requestParams, false);
                    } else {
                        // With encrypt set, the log text and curl prefix are written
                        // Base64-encoded instead, and no curl command with the body is built.
                        String showLog = Base64.encodeToString(logSb.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                        String showCurl = Base64.encodeToString(methodAndHeader.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

                        TGLog.i("_HTTP_INTERCEPT_", "url ========== " + url + "\n" + showLog, false);
                        TGLog.i("_HTTP_INTERCEPT_", "cURL: " + showCurl, false);
                    }
                }
            }
        } catch (Throwable e) {
            //ignore
        }

        // 是否需要缓存日志
        if (enableCache) {
            if (!url.endsWith("exception_report") && !url.endsWith("/stats")) {
                InterceptRequest interceptRequest = new InterceptRequest();
                // A new SimpleDateFormat is made for each record, since one instance must not be
                // shared across the threads that run requests.
                interceptRequest.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(System.currentTimeMillis()));
                interceptRequest.method = method;
                interceptRequest.url = url;
                interceptRequest.params = formatJson(requestBody);
                interceptRequest.header = headerBuilder.toString();
                interceptRequest.cURL = requestParams;
                interceptRequest.responseCode = responseCode;
                // responseCode stays 0 for an octet-stream response, whose body is never read.
                interceptRequest.responseContent = formatJson(responseMsg);
                // The newest record goes first. The list is never trimmed; adds lock on the list,
                // since requests may run on several threads.
                synchronized (interceptRequests) {
                    interceptRequests.add(0, interceptRequest);
                }
            }
        }
        return proceed;
    }

    // 格式化json字符串
    public static String formatJson(String json) {
        try {
            // Text that fails to parse, such as plain text or HTML, comes back unchanged. A JSON
            // object comes back indented, with null-valued fields kept.
            JSONObject jsonObject = JSONObject.parseObject(json);
            json = JSON.toJSONString(
                    jsonObject,
                    SerializerFeature.PrettyFormat,
                    SerializerFeature.WriteMapNullValue,
                    SerializerFeature.WriteDateUseDateFormat
            );
        } catch (Throwable ignore) {
            // ignore
        }
        return json;
    }
}
