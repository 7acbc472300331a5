/*
 * Rewrites outgoing POST requests that have a JSON body, adding the shared fields from
 * HttpConfigurations before the request moves down the chain. The body is copied into a buffer and
 * parsed with fastjson. It is extended only when the compatibility mode flag of Http is on, then
 * written back as a new body with the same media type. Every other request passes through
 * unchanged.
 */
package com.brirolin.core.backend.service.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.core.backend.service.request.Http;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public final class GlobalParamsInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Non-POST requests and bodyless POSTs are passed on as they are.
        if (!request.method().equals("POST") || request.body() == null) {
            return chain.proceed(request);
        }
        RequestBody body = request.body();

        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        Charset charset = StandardCharsets.UTF_8;
        MediaType contentType = body.contentType();
        // Only a subtype of exactly json qualifies, such as application/json. Plain text or
        // multipart bodies fall through to the final proceed with the original request.
        if (contentType != null && TextUtils.equals(contentType.subtype(), "json")) {
            charset = contentType.charset(StandardCharsets.UTF_8);
            if (charset != null) {
                String jsonString = buffer.readString(charset);
                String packageName = GlobalApplicationContext.application().getApplicationContext().getPackageName();

                // Http尝试插入JSON Body参数
                JSONObject json;
                try {
                    json = JSON.parseObject(jsonString);
                } catch (RuntimeException e) {
                    json = null;
                }
                // Text that fastjson cannot parse into an object sends the original request
                // instead of failing the call.
                if (json == null) {
                    return chain.proceed(request);
                }
                if (Http.INSTANCE.getEnableCompatibilityMode()) {
                    HttpConfigurations.getInstance().appendGlobalParams(json, request.url().toString());
                }

                //同时返回处理后的数据给chain做后续处理
                body = RequestBody.create(contentType, json.toString());
                // The body is rebuilt even when compatibility mode is off, so the server gets
                // fastjson's re-serialized text, not the caller's exact bytes.
                return chain.proceed(request.newBuilder().post(body).build());
            }
        }
        return chain.proceed(request);
    }
}
