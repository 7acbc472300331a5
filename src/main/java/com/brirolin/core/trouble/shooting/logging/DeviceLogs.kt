/*
 * Fetches a log from the device that acts as the Wi-Fi gateway and saves it in the app's files
 * directory. getLogs checks whether the active network is Wi-Fi. If it is not,
 * setCameraUseWifiData requests one and returns a latch that is counted down once the process is
 * bound to it. The HTTP GET to the gateway's port 20202 runs on TGThreadPool after waiting on that
 * latch, and its outcome reaches the caller through the Consumer as a Ret. In the request's
 * finally block, unbindNetwork withdraws any pending Wi-Fi request and clears the process binding;
 * wifiCallback, guarded by the object's lock, is the state these methods share.
 */
package com.brirolin.core.trouble.shooting.logging

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.data.structure.Ret
import com.tg.appcommon.android.TGLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

object DeviceLogs {
    private const val TAG = "DeviceLogs_"

    // 文件名
    const val DEVICE_LOG_FILE_NAME = "device_log.log"
    /**
     * Set from isWifiConnected at the start of getLogs and set to true once a requested Wi-Fi
     * binds; it decides whether getLogs requests Wi-Fi and is otherwise only logged.
     */
    private var isWifiAvailable = false

    // The Wi-Fi request that has not bound the process yet; unbindNetwork withdraws it.
    @Volatile
    private var wifiCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * 从硬件设备读取日志
     */
    @JvmStatic
    fun getLogs(consumer: Consumer<Ret>)  {
        val isWifiConnected: Boolean = isWifiConnected(GlobalApplicationContext.application())
        this.isWifiAvailable = isWifiConnected
        TGLog.i(TAG, "[getLogs] start isWifiAvailable = " + this.isWifiAvailable)
        // requestNetwork answers asynchronously, so the request below waits until the process is
        // bound to the Wi-Fi, for at most the connect timeout.
        val wifiBound = if (!this.isWifiAvailable) setCameraUseWifiData(GlobalApplicationContext.application()) else null
        val wifiManager =
            GlobalApplicationContext.application().applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val dhcpInfo = wifiManager.dhcpInfo
        // DhcpInfo holds the gateway as an int with the first octet in the lowest byte, so the
        // bytes are read from low to high; for example 0x0101A8C0 gives 192.168.1.1.
        val deviceIp =
            (dhcpInfo.gateway and 255).toString() + "." + (dhcpInfo.gateway shr 8 and 255) + "." + (dhcpInfo.gateway shr 16 and 255
                    ) + "." + (dhcpInfo.gateway shr 24 and 255)
        if (deviceIp.isEmpty()) {
            val retValue: Ret = Ret.error(-1, "get device ip error")
            consumer.accept(retValue)
            return
        }
        val deviceHost = String.format("http://%s:20202", deviceIp)
        // A new client is built for each call. The network interceptor puts Connection: close on
        // the request as sent, and only HTTP/1.1 is offered, so the connection is not kept for
        // reuse.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            // 添加网络拦截器
            .addNetworkInterceptor(NetworkInterceptor())
            .retryOnConnectionFailure(true)
            // 仅允许 HTTP/1.1，避免 HTTP2
            .protocols(listOf(Protocol.HTTP_1_1))
            .build()
        val url = "$deviceHost/getlog"

        // toHttpUrlOrNull returns null instead of throwing on a malformed URL; that error, like
        // the one above, reaches the consumer on the calling thread.
        val urlBuilder = url.toHttpUrlOrNull()?.newBuilder()
        if (urlBuilder == null) {
            val retValue: Ret = Ret.error(-1, "url parse error: $url")
            consumer.accept(retValue)
            return
        }
        // 构建请求，添加 Connection: close
        val requestBuilder = Request.Builder()
            .addHeader("Connection", "close")
            .url(urlBuilder.build())
        val newCall = requestBuilder.build()
        TGLog.i(TAG, "[getLogs] start $url")
        // Everything below runs on a pool thread, so the consumer is called there rather than on
        // the caller's thread.
        TGThreadPool.execute(Runnable {
            try {
                // wifiBound is null when Wi-Fi was already active. The boolean from await is not
                // checked, so after 30 seconds the request is sent on whatever network the process
                // uses.
                wifiBound?.await(30, TimeUnit.SECONDS)
                val response = client.newCall(newCall).execute()
                // A non-2xx status is reported with the HTTP reason phrase as the error message.
                if (!response.isSuccessful) {
                    TGLog.i(TAG, "[getLogs][onResponse][Error]  " + response.message)
                    val ret: Ret = Ret.error(-1, response.message)
                    consumer.accept(ret)
                    return@Runnable
                }
                // 获取并处理响应体 - 使用 use 确保资源被正确释放
                response.body.use { responseBody ->
                    val responseBodyString = responseBody?.string()
                    // An empty or missing body counts as success but writes nothing, so a
                    // device_log.log from an earlier call stays in place.
                    if (responseBodyString == null || responseBodyString.isEmpty()) {
                        TGLog.i(
                            TAG,
                            "[getLogs][onResponse] isEmpty"
                        )
                        val ret: Ret = Ret.success()
                        consumer.accept(ret)
                        return@Runnable
                    }
                    // 将日志内容写入文件
                    val logFile = File(
                        GlobalApplicationContext.application().filesDir,
                        DEVICE_LOG_FILE_NAME
                    )
                    // FileOutputStream without append truncates, so each fetched log replaces the
                    // previous file; toByteArray encodes the text as UTF-8.
                    FileOutputStream(logFile).use { fos ->
                        fos.write(responseBodyString.toByteArray())
                        fos.flush()
                        TGLog.i(
                            TAG,
                            "[getLogs] [write]   debugging device_log create done: " + logFile
                        )
                    }
                }
                // Reached only after a non-empty body has been written to the file.
                val ret: Ret = Ret.success()
                consumer.accept(ret)

            } catch (e: IOException) {
                e.printStackTrace()
                TGLog.i(TAG, "[getLogs][onResponse][IOException]  " + e.message)
                // Timeouts, refused connections and file write failures all end here; a null
                // message becomes an empty string.
                val ret: Ret = Ret.error(-1, e.message ?: "")
                consumer.accept(ret)
            } finally {
                // 在 finally 块中解绑网络
                unbindNetwork()
            }
        })
    }

    // 带重试的请求执行
    @Throws(IOException::class)
    fun executeWithRetry(client: OkHttpClient, request: Request?, maxRetries: Int): Response {
        // Tries the call up to maxRetries times and sleeps 1000 ms times the failed attempt number
        // before the next try. With maxRetries 3, it waits 1 s and then 2 s, and rethrows the
        // third IOException. A response is returned at once, whatever its status.
        var attempt = 0
        var lastException: IOException? = null
        while (attempt < maxRetries) {
            if (request != null) {
                try {
                    return client.newCall(request).execute()
                } catch (e: IOException) {
                    lastException = e
                    attempt++
                    if (attempt < maxRetries) {
                        TGLog.i(
                            TAG,
                            "[getLogs][executeWithRetry] attempt $attempt"
                        )
                        try {
                            Thread.sleep(1000L * attempt) // 等待时间随尝试次数递增
                        } catch (ie: InterruptedException) {
                            // Restores the interrupt flag and goes on to the next attempt,
                            // skipping the rest of the wait.
                            Thread.currentThread().interrupt()
                        }
                    }
                }
            }
        }
        // With maxRetries of zero or less the loop never runs, lastException stays null, and this
        // throws NullPointerException.
        throw lastException!!
    }

    /**
     * Registered as a network interceptor, so the header is added to the request that goes on the
     * wire, after OkHttp's own headers.
     */
    class NetworkInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val modifiedRequest = originalRequest.newBuilder()
                .addHeader("Connection", "close")
                .build()
            return chain.proceed(modifiedRequest)
        }
    }

    /**
     * True only when there is an active network and its capabilities include Wi-Fi transport.
     */
    fun isWifiConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            if (capabilities != null) {
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            }
        }
        return false
    }

    // 在不需要时解绑网络，避免影响其他网络请求
    private fun unbindNetwork() {
        // Runs after every request, including ones where Wi-Fi was already active and nothing was
        // requested.
        val connectivityManager = GlobalApplicationContext.application()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        synchronized(this) {
            // A Wi-Fi request still waiting is withdrawn, so it cannot bind the process later.
            wifiCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
            wifiCallback = null
            // Passing null clears any binding, so later sockets in the process use the default
            // network again.
            connectivityManager.bindProcessToNetwork(null)
        }
    }

    /**
     * Request a wifi network and bind the process to it once available
     * @param context android application context
     * @return counted down once the process is bound
     */
    fun setCameraUseWifiData(context: Context): CountDownLatch {
        TGLog.i(TAG, "[setCameraUseWifiData] ")
        val connManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val builder = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        val request = builder.build()
        // Holds one count: the waiter in getLogs is released when the process binds or when
        // requestNetwork throws SecurityException.
        val bound = CountDownLatch(1)
        try {
            // The callback unregisters itself on its first onAvailable, so the process binds to
            // one Wi-Fi network only; one that appears after unbindNetwork withdrew the request
            // binds nothing.
            connManager.requestNetwork(request, object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    TGLog.i(TAG, "[setCameraUseWifiData][onAvailable] ")
                    synchronized(this@DeviceLogs) {
                        // A mismatch means unbindNetwork already withdrew this request or a newer
                        // request replaced it, so this returns without binding or counting down
                        // the latch.
                        if (wifiCallback !== this) return
                        wifiCallback = null
                        connManager.unregisterNetworkCallback(this)
                        connManager.bindProcessToNetwork(network)
                    }
                    // Written outside the lock, after the process is bound.
                    this@DeviceLogs.isWifiAvailable = true
                    bound.countDown()
                }
            }.also { wifiCallback = it })
        } catch (e: SecurityException) {
            TGLog.i(TAG, "[setCameraUseWifiData] error = $e")
            // The also block stored the callback before requestNetwork threw, so it is cleared
            // here; counting down lets getLogs proceed at once instead of waiting 30 seconds.
            wifiCallback = null
            bound.countDown()
        }
        return bound
    }
}
