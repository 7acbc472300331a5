package com.brirolin.core.backend.service.api;

import com.google.gson.JsonObject;
import com.brirolin.core.backend.service.response.RxResponse;
import com.tg.data.http.entity.BindDeviceBean;
import com.tg.data.http.entity.DeviceMatchBean;
import com.tg.data.http.entity.ServerHub;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Retrofit API of the business host ({@link CoreApiUrl#TG_HOST}) and of the hub
 * ({@link CoreApiUrl#TG_HUB}). Responses use the platform envelope {ok, code, msg, data}.
 */
public interface TGCoreServiceApi {

    /** Hosts of the region: source, deviceid, region, and optionally last/name. */
    @GET("v1/ep/hub")
    Observable<RxResponse<ServerHub>> getHub(@QueryMap Map<String, String> params);

    /** Binds a device to the user: bind parameters plus add_type and tz. */
    @POST("app/v1/device/bind")
    Observable<RxResponse<BindDeviceBean>> bindDevice(@Body Map<String, String> params);

    /** Looks up the device that reported a bind token: bind_token, tz. */
    @POST("app/v1/device/match")
    Observable<RxResponse<DeviceMatchBean>> deviceMatch(@Body Map<String, Object> params);

    /** One page of the user's devices: page, limit, name_filter, uuid. */
    @POST("app/v1/device/list")
    Observable<RxResponse<JsonObject>> getDeviceBasicList(@Body Map<String, String> params);
}
