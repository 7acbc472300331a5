/*
 * Describes one HTTP call through an immutable HttpRequest, assembled by its Builder. Each sending
 * method snapshots the builder into an HttpRequest and passes it to observeResponse. The callback
 * forms deliver the response on the Android main thread through ResponseDeliveryFunction or
 * ErrorResponseFunction. The deprecated post() instead returns the Observable for the caller to
 * subscribe to.
 */
package com.brirolin.core.backend.service.request

import androidx.core.util.Consumer
import com.alibaba.fastjson.JSONObject
import com.brirolin.core.backend.service.api.CoreApiUrl
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HttpRequest private constructor(
    val host: String,
    val path: String,
    val params: JSONObject,
    val unauthorizedDispatch: Boolean,
    val ignoreAuthorization: Boolean
) {
    class Builder {
        /**
         * Defaults to TG_HOST, whereas Http.build() presets the open-API host.
         */
        private var host: String = CoreApiUrl.TG_HOST

        /**
         * path must be set before any send, otherwise the !! below throws NullPointerException.
         */
        private var path: String? = null

        private var params = JSONObject()

        private var unauthorizedDispatch = true

        private var ignoreAuthorization = false

        fun host(host: String): Builder {
            this.host = host
            return this
        }

        fun path(path: String): Builder {
            this.path = path
            return this
        }

        /**
         * 传入string的JSON
         */
        fun params(jsonString: String): Builder {
            // The parsed object replaces every earlier param, unlike params(Map), which merges. A
            // string that parses to null is rejected.
            val jsonObject = JSONObject.parseObject(jsonString)
                ?: throw IllegalArgumentException("Failed to parse as a json object! jsonString = $jsonString")
            params = jsonObject
            return this
        }

        fun param(key: String, value: Boolean): Builder {
            params[key] = value
            return this
        }

        fun param(key: String, value: String): Builder {
            params[key] = value
            return this
        }

        fun param(key: String, value: Long): Builder {
            params[key] = value
            return this
        }

        fun param(key: String, value: Int): Builder {
            params[key] = value
            return this
        }

        fun param(key: String, value: Float): Builder {
            params[key] = value
            return this
        }

        fun param(key: String, value: Double): Builder {
            params[key] = value
            return this
        }

        fun param(key: String, value: List<String>?): Builder {
            // A null list leaves any existing value for the key unchanged.
            value?.let {
                params[key] = value
            }
            return this
        }


        fun params(m: Map<out String, Any?>): Builder {
            // This merges into existing params, and a duplicate key takes the map's value.
            params.putAll(m)
            return this
        }

        /**
         * 设置是否统一分发401（Token失效）
         *
         * 启用后，HTTP请求返回401时，交由 UnauthorizedDispatcher 统一处理
         *
         * @param enable 是否启用
         */
        fun unauthorizedDispatch(enable: Boolean): Builder {
            this.unauthorizedDispatch = enable
            return this
        }

        /**
         * 忽略OpenApi接口的 Authorization
         */
        fun ignoreAuthorization(enable: Boolean): Builder {
            this.ignoreAuthorization = enable
            return this
        }

        /**
         * 发起POST请求
         */
        @Deprecated("Use post(Consumer) instead")
        fun post(): Observable<HttpResponse> {
            // Nothing is sent until the returned Observable is subscribed, and the caller picks
            // the threads.
            val soleHttpRequest = HttpRequest(host, path!!, params, unauthorizedDispatch, ignoreAuthorization)
            return observeResponse(soleHttpRequest, HttpMethod.POST)
        }

        /**
         * 发起POST请求
         * @param consumer 接收[HttpResponse]的回调
         */
        fun post(consumer: Consumer<HttpResponse>) {
            send(HttpMethod.POST, consumer)
        }

        /**
         * 发起GET请求
         *
         * @param consumer 接收[HttpResponse]的回调
         */
        fun get(consumer: Consumer<HttpResponse>) {
            send(HttpMethod.GET, consumer)
        }

        /**
         * 发起DELETE请求
         *
         * @param consumer 接收[HttpResponse]的回调
         */
        fun delete(consumer: Consumer<HttpResponse>) {
            send(HttpMethod.DELETE, consumer)
        }

        /**
         * 发起PATCH请求
         * @param consumer 接收[HttpResponse]的回调
         */
        fun patch(consumer: Consumer<HttpResponse>) {

            send(HttpMethod.PATCH, consumer)
        }

        /**
         * The request is fire-and-forget: the Disposable is not kept, so the call cannot be
         * cancelled from here. The consumer is called on the main thread whether the request
         * succeeds or fails.
         */
        private fun send(method: HttpMethod, consumer: Consumer<HttpResponse>) {
            val soleHttpRequest = HttpRequest(host, path!!, params, unauthorizedDispatch, ignoreAuthorization)
            observeResponse(soleHttpRequest, method)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResponseDeliveryFunction(consumer), ErrorResponseFunction(consumer))
        }
    }
}
