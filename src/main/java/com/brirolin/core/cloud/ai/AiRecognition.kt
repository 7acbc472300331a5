/*
 * Runs AI recognition in two requests. The first asks the backend, through Http, which AI server
 * and token to use for the device. The second posts the image URL and target to the first returned
 * host, on TGThreadPool through the shared OkHttp client. Every outcome reaches the caller's
 * consumer as a Resp, including a missing host, a network failure or an unparseable reply, with -1
 * as the code when no better one exists. For the second request, the consumer runs on a pool
 * thread.
 */
package com.brirolin.core.cloud.ai

import android.text.TextUtils
import androidx.core.util.Consumer
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.backend.service.http.CoreHttpClient
import com.brirolin.core.backend.service.http.HttpConfigurations
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp
import com.tg.appcommon.android.TGLog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object AiRecognition {
    /**
     * An empty target is sent as an empty "object" value.
     */
    @JvmStatic
    fun recognize(
        deviceId: String,
        url: String,
        target: String = "",
        consumer: Consumer<Resp<Results>>
    ) {

        TGLog.i(
            "AiRecognition_",
            "[recognize] deviceId = $deviceId, url = $url, target = $target"
        )

        // Chains the second request onto the result of the server lookup. Every lookup failure is
        // forwarded to consumer, and no request is sent.
        val handleRequestAiHostResponse = Consumer<Resp<AiServer>> {
            TGLog.i("AiRecognition_", "[recognize][requireAccessToken] $it")
            if (it.success) {
                val data = it.data

                if (data == null) {
                    consumer.accept(Resp.error(it.code ?: -1, it.message ?: "access token data null"))
                } else if ((data.hosts?.size ?: 0) > 0) {
                    // Only the first host is used. For example, a host "h" becomes
                    // "h/v2/ai-recognition/url", and a host that already ends with "/" gets no
                    // second slash.
                    var host = data.hosts?.get(0) ?: ""

                    if (!host.endsWith("/")) {
                        host += "/"
                    }
                    host += "v2/ai-recognition/url"

                    // A missing app id or token is sent as an empty header value, not left out.
                    val appId = HttpConfigurations.getInstance().appId ?: ""
                    val token = data.token ?: ""
                    val params = JSONObject().apply {
                        put("device_id", deviceId)
                        put("object", if (TextUtils.isEmpty(target)) "" else target)
                        put("url", url)
                    }

                    // The blocking execute call runs here, off the caller's thread.
                    TGThreadPool.execute {
                        val builder = Request.Builder()
                            .url(host)
                            .addHeader("content-type", "application/json")
                            .addHeader("X-Tg-App-Id", appId)
                            .addHeader("Authorization", token)
                            .addHeader("X-Tg-Platform", "android")

                        val request = builder.post(
                            params.toJSONString().toRequestBody("application/json".toMediaType())
                        )
                            .build()

                        TGLog.i("AiRecognition_", "[recognize][send] appId = $appId")
                        TGLog.i("AiRecognition_", "[recognize][send] params = $params")

                        // A network exception here is reported to the consumer as error -1.
                        val response = try {
                            CoreHttpClient.getOkHttpClient().newCall(request).execute()
                        } catch (e: Exception) {
                            TGLog.i("AiRecognition_", "[recognize][send] exception = $e")
                            consumer.accept(Resp.error(-1, e.message ?: "http request failed"))
                            // Returns early, so consumer is called exactly once for a network
                            // failure.
                            return@execute
                        }

                        TGLog.i("AiRecognition_", "[recognize][send] response = $response")
                        // The body is read only once. A null body or bad JSON gives null, which
                        // the fallback below turns into code -1 with the HTTP status in the
                        // message.
                        val parsedResponse = try {
                            Gson().fromJson(response.body?.string(), HttpResponse::class.java)
                        } catch (t: Throwable) {
                            null
                        }

                        TGLog.i("AiRecognition_", "[recognize][send] parsedResp = $parsedResponse")
                        val httpResponse = parsedResponse
                            ?: HttpResponse(code = -1, message = "http request failed , code = ${response.code}")

                        TGLog.i("AiRecognition_", "[recognize][send] httpResponse = $httpResponse")
                        if (httpResponse.isSuccess) {
                            val parsedResults = try {
                                // The data field is turned back into a string and parsed as
                                // Results. A parse failure is reported as -1 with the server's
                                // message.
                                Gson().fromJson(httpResponse.data.toString(), Results::class.java)
                            } catch (t: Throwable) {
                                null
                            }

                            TGLog.i("AiRecognition_", "[recognize][send] parsedResults = $parsedResults")
                            if (parsedResults != null) {
                                consumer.accept(Resp.success(parsedResults))
                            } else {
                                consumer.accept(Resp.error(-1, httpResponse.message ?: "error while parse AiResults"))
                            }
                        } else {
                            consumer.accept(Resp.error(httpResponse.code ?: -1, httpResponse.message ?: "error while parse httpResponse"))
                        }
                    }
                } else {
                    consumer.accept(Resp.error(-1, "empty ai host"))
                }
            } else {
                consumer.accept(
                    Resp.error(
                        it.code ?: -1,
                        it.message ?: "error while require access token"
                    )
                )
            }
        }

        requestAiServer(deviceId, handleRequestAiHostResponse)
    }

    /**
     * Uses Http's post callback, so the threading of this step's result depends on Http.
     */
    private fun requestAiServer(deviceId: String, consumer: Consumer<Resp<AiServer>>) {
        Http.build()
            .path("/v2/schedule/ai-server-by-app")
            .param("device_id", deviceId)
            .post { handleServerResponse(consumer, it) }
    }

    /**
     * A successful reply that cannot be parsed as AiServer is reported as -1. A failed reply keeps
     * its code, with an empty message if none was given.
     */
    private fun handleServerResponse(consumer: Consumer<Resp<AiServer>>, it: HttpResponse) {
        if (it.isSuccess) {
            val parsedResponse = it.parse(AiServer::class.java)
            if (parsedResponse != null) {
                consumer.accept(Resp.success(parsedResponse))
            } else {
                consumer.accept(Resp.error(-1, "error while parse"))
            }
        } else {
            consumer.accept(Resp.error(it.code ?: -1, it.message ?: ""))
        }
    }
}
