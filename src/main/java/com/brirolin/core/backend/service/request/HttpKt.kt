/*
 * Runs an HttpRequest as an RxJava Observable that emits at most one HttpResponse and then
 * completes. Failures arrive as a response with code -1, not as onError. observeResponse defers to
 * submitRequest, which queues sendRequest on TGThreadPool. sendRequest builds and executes a
 * blocking OkHttp call, parses the body with Gson, reports to Http.onRequestListener, dispatches
 * 401s and emits the result.
 */
@file:JvmName("HttpKt")

package com.brirolin.core.backend.service.request

import androidx.core.util.Pair
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.backend.service.auth.UnauthorizedDispatcher
import com.brirolin.core.backend.service.http.ClientObserver
import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.core.backend.service.http.HttpConfigurations
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody

/**
 * A single Gson instance is shared here and by HttpResponse.parse.
 */
internal val gson = Gson()

internal fun observeResponse(request: HttpRequest, method: HttpMethod): Observable<HttpResponse> {
    // The create block runs once per subscription, so subscribing twice sends the request twice.
    return Observable.create<HttpResponse> { emitter ->

        submitRequest(request, method, emitter)
    }.subscribeOn(Schedulers.io())
}

private fun submitRequest(request: HttpRequest, method: HttpMethod, emitter: ObservableEmitter<HttpResponse>) {
    if (emitter.isDisposed) return

    // The network call runs on TGThreadPool, so the io scheduler only covers the hand-off.
    TGThreadPool.execute {
        sendRequest(emitter, request, method)
    }
}

private fun sendRequest(emitter: ObservableEmitter<HttpResponse>,
                        request: HttpRequest,
                        method: HttpMethod) {

    try {
        // This is checked again because the subscriber may dispose while the task waits in the
        // pool.
        if (emitter.isDisposed) return

        var host = request.host
        if (host.endsWith("/")) {
            host = host.substring(0, request.host.length - 1)
        }

        var path = request.path
        if (!path.startsWith("/")) {
            path = "/$path"
        }
        val okHttpClient = CoreHttpClient.getOkHttpClient()

        // A malformed or non-http(s) URL yields null. It is reported as ok=-1, code=-1, so
        // isSuccess() is false.
        val httpUrl = "$host$path".toHttpUrlOrNull()
        httpUrl ?: run {
            emitter.onNext(HttpResponse(-1, -1, "url parse error: $host$path"))
            emitter.onComplete()
            return
        }

        val urlBuilder = httpUrl.newBuilder()
        // request 使用okhttp的，建造者
        val requestBuilder = Request.Builder()

        // The shared headers are set first, and header() calls below replace any header with the
        // same name.
        val httpHeaders = HttpConfigurations.getInstance().createHttpHeader(request.ignoreAuthorization)
        // httpHeaders
        requestBuilder.headers(httpHeaders)


        // PATCH and POST send params as a JSON body and add nothing to the URL.
        if (method == HttpMethod.PATCH) { // 对于PATCH请求的处理
            requestBuilder.header("content-type", "application/json")
            requestBuilder.header("charset", "utf-8")

            val mediaType = "application/json".toMediaType()
            val requestBody = RequestBody.create(mediaType, request.params.toJSONString())
            requestBuilder.patch(requestBody).url(urlBuilder.build())

        } else if (method == HttpMethod.POST) {
            // POST请求的处理

            // 设置请求头的内容, 这个根据自己人的情况，需要传递多少的参数，就在下面添加多少的 请求头键值对

            requestBuilder.header("content-type", "application/json")

            val mediaType = "application/json".toMediaType()
            val requestBody = RequestBody.create(mediaType, request.params.toJSONString())
            requestBuilder.post(requestBody).url(urlBuilder.build())


        } else if (method == HttpMethod.DELETE) { // 如果请求动作是delete

            // DELETE sends no body and ignores params.
            requestBuilder.delete().url(urlBuilder.build())

        } else if (method == HttpMethod.GET) { // 如果请求值是GET

            //get方法获得请求参数，然后添加到url
            if (request.params.size > 0) {
                // For GET, list values repeat their key, so {"ids":[1,2]} gives ?ids=1&ids=2.
                // Other values are stringified, so a null becomes "null".
                for (k in request.params.keys) {
                    val maybeList = request.params[k]
                    if (maybeList is List<*>) {
                        val objects = maybeList as List<*>
                        for (i in objects.indices) {
                            urlBuilder.addQueryParameter(k, "${objects[i]}")
                        }
                    } else {
                        urlBuilder.addQueryParameter(k, "${request.params[k]}")
                    }
                }
            }

            requestBuilder.url(urlBuilder.build())

        } // End Request Method check


        // execute() blocks this pool thread until the response or an exception.
        val requestTemp = okHttpClient.newCall(requestBuilder.build()).execute()

        // An empty body or non-JSON content leaves response null.
        val content = requestTemp.body?.string() ?: ""
        var response:HttpResponse? = try {
            gson.fromJson<HttpResponse>(content, HttpResponse::class.java)
        } catch (e: Throwable) {
            null
        }

        // Paths containing open/exception_report are not reported. The summary truncates the body
        // to 100 characters plus "...".
        Http.onRequestListener?.let { consumerListener ->

            if (!path.contains("open/exception_report")) {
                val jsonObject = JSONObject()
                jsonObject["urlPath"] = path
                jsonObject["request_param"] = request.params.toJSONString()
                jsonObject["resp_status"] = requestTemp.code

                jsonObject["requestid"] = response?.requestId ?: ""

                if (content.length < 100) {
                    jsonObject["resp_content"] = content
                } else {
                    val contentTemp = content.substring(0, 100)
                    jsonObject["resp_content"] = contentTemp+"..."
                }

                consumerListener.accept(Pair(path, jsonObject.toJSONString()))
            }
        }

        // 统一处理401
        if (request.unauthorizedDispatch) {
            // The dispatcher gets the body's code and message when parsed (a missing code becomes
            // 0), otherwise 401 and "Unauthorized".
            if (401 == requestTemp.code) {
                response?.let { UnauthorizedDispatcher.unauthorized(it.code ?: 0, it.message ?: "") }
                        ?: UnauthorizedDispatcher.unauthorized(401, "Unauthorized")
            }
        }

        // The HTTP status alone never marks failure: a parsed body is emitted even for 4xx/5xx.
        // Only an unparsed body is replaced with code -1, and its message carries the status.
        if (null == response) {
            response = HttpResponse(code = -1, message = "http request failed , code = ${requestTemp.code}")
        }

        if (emitter.isDisposed) return

        emitter.onNext(response)
        emitter.onComplete()

    } catch (e: Throwable) {
        // Network, I/O and request-building exceptions become a code -1 response with a message
        // from ClientObserver.exceptionTransform.
        if (emitter.isDisposed) return

        emitter.onNext(
            HttpResponse(
                code = -1,
                message = ClientObserver.exceptionTransform(e)
            )
        )

        emitter.onComplete()
    }
}
