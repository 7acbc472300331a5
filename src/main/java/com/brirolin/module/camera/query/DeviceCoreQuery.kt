/*
 * Fetches device records from the backend device list endpoint in several forms: a raw paginated
 * JSON stream, a page mapped to devices, and single-device lookups by uuid returned as an
 * Observable or passed to a Consumer. The Http-based methods POST page, limit, name_filter and
 * uuid to the list path, run on the io scheduler and deliver on the Android main thread. The raw
 * query instead goes through CoreBackendService with a parameter map. Single lookups request page
 * 1 with limit 100 and accept a result only when exactly one device comes back.
 */
package com.brirolin.module.camera.query

import android.text.TextUtils
import androidx.core.util.Consumer
import com.google.gson.JsonObject
import com.brirolin.core.backend.service.api.CoreBackendService
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.response.RxResponse
import com.brirolin.core.backend.service.response.RxResponseTransform
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap

@Deprecated("")
object DeviceCoreQuery {
    @Deprecated("")
    fun queryDevicePagination(
        pageIndex: Int = 1,
        pageLimit: Int = 100,
        deviceNameFilter: String? = null,
        deviceUuid: String? = null
    ): Observable<RxResponse<JsonObject?>> {
        // Nothing is requested until subscription; each subscriber triggers its own request, and
        // the emitter is passed on so the response is pushed to it.
        return Observable.create { emitter ->
            requestDevicePage(pageIndex, pageLimit, deviceNameFilter, deviceUuid, emitter)
        }
    }


    @Deprecated("")
    fun querySingle(uuid: String, consumer: Consumer<Resp<Device>>) {
        // DeviceResponseHandler turns successful and failed HTTP responses into Resp values; only
        // errors thrown by the stream become Resp.error here, always with code -1.
        val parseToConsumer = DeviceResponseHandler(consumer)

        Http.create().path("/app/v1/device/list")
                .param("page", 1)
                .param("limit", 100)
                .param("name_filter", "")
                .param("uuid", uuid)
                .post()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response -> parseToConsumer(response) },
                        { throwable -> consumer.accept(Resp.error(-1, throwable.message ?: "")) }
                )
    }

    private fun requestDevicePage(
        pageIndex: Int,
        pageLimit: Int,
        deviceNameFilter: String?,
        deviceUuid: String?,
        emitter: ObservableEmitter<RxResponse<JsonObject?>>
    ) {
        // A subscriber that has already disposed gets no request at all.
        if (emitter.isDisposed) {
            return
        }

        val queryParam = HashMap<String, String>()
        queryParam["page"] = pageIndex.toString()
        queryParam["limit"] = pageLimit.toString()
        // Unlike the Http-based methods, a null or empty filter or uuid is left out of the map
        // instead of being sent as an empty string.
        if (!TextUtils.isEmpty(deviceNameFilter)) {
            queryParam["name_filter"] = deviceNameFilter!!
        }
        if (!TextUtils.isEmpty(deviceUuid)) {
            queryParam["uuid"] = deviceUuid!!
        }
        CoreBackendService.api().getDeviceBasicList(queryParam)
                .subscribe(RxResponseTransform(emitter))
    }

    @Deprecated("")
    fun queryPage(pageIndex: Int = 1, pageLimit: Int = 100, deviceNameFilter: String? = ""): Observable<List<Device>> {
        return Http.create().path("/app/v1/device/list")
                .param("page", pageIndex)
                .param("limit", pageLimit)
                .param("name_filter", deviceNameFilter ?: "")
                .param("uuid", "")
                .post()
                .map<List<Device>> { response ->
                    val firstDevice = arrayListOf<Device>()
                    // A failed response, or one that parses to no device list, yields an empty
                    // list rather than an error, so callers cannot tell a failure from no matches.
                    if (response.isSuccess) {
                        val ret = response.parse(CoreDevicePaginationResp::class.java)
                        ret?.devices?.let { firstDevice.addAll(it) }
                    }
                    firstDevice
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    @Deprecated("")
    fun querySingle(uuid: String): Observable<Device?> {
        return Http.create().path("/app/v1/device/list")
                .param("page", 1)
                .param("limit", 100)
                .param("name_filter", "")
                .param("uuid", uuid)
                .post()
                .map { response ->
                    if (response.isSuccess) {
                        // Zero or several matches both give null, as does a failed response; for
                        // example, a uuid matching two devices yields null rather than the first
                        // one.
                        return@map response.parse(CoreDevicePaginationResp::class.java)?.devices
                                ?.takeIf { it.size == 1 }?.first()
                    } else {
                        return@map null
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
