/*
 * Sends a device bind request to the backend and reports the outcome through a Callback. The
 * shorter request overloads fill in null for the missing type or time zone and call the
 * four-argument form. That form checks its input, builds a map of uuid, optional add_type and tz,
 * and calls bindDevice on an IO thread, delivering the result on the main thread.
 */
package com.brirolin.module.add.bind;

import android.text.TextUtils;

import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.core.backend.service.api.CoreBackendService;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.BindDeviceBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 设备绑定
 */
@Deprecated
public class DeviceBinding {

    public static final String TAG = "DeviceBinding";
    /**
     * Code reported for client-side failures, meaning an empty uuid or a non-response error from
     * the observer, as opposed to codes returned by the server.
     */
    public static final int APP_ERROR = -200;

    @Deprecated
    public static DeviceBinding create() {
        return new DeviceBinding();
    }

    @Deprecated
    public void request(String uuid, String type, Callback callback) {
        request(uuid, type, null, callback);
    }

    @Deprecated
    public void request(String uuid, Callback callback) {
        request(uuid, null, callback);
    }

    @Deprecated
    public void request(String uuid, String type, String tz, Callback callback) {
        // A missing callback fails fast, because otherwise the result would have nowhere to go.
        if (callback == null) {
            throw new IllegalArgumentException("callback must not be NULL");
        }

        // Rejected before any network call, with the error delivered synchronously on the caller's
        // thread.
        if (TextUtils.isEmpty(uuid)) {
            callback.onError(APP_ERROR, "uuid is empty");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        if (!TextUtils.isEmpty(type)) {
            map.put("add_type", type);
        }

        // With a default zone ID of "Europe/Berlin", the value becomes the DateUtil time zone
        // string, a comma, then "Europe/Berlin".
        if (TextUtils.isEmpty(tz)) {
            String id = TimeZone.getDefault().getID();
            tz = String.format("%s,%s", DateUtil.getTimeZone(), id);
        }
        map.put("tz", tz);
        TGLog.i(TAG, "[request]: map = " + map);
        CoreBackendService.api()
                .bindDevice(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<BindDeviceBean>() {
                    @Override
                    public void onSuccess(BindDeviceBean content) {
                        TGLog.i(TAG, "[request] onSuccess: content = " + content);
                        callback.onSuccess(content);
                    }

                    @Override
                    public void onOtherError(String error) {
                        TGLog.i(TAG, "[request] onOtherError: error = " + error);
                        callback.onError(APP_ERROR, error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String content) {
                        // Server codes pass through unchanged, while onOtherError maps to
                        // APP_ERROR.
                        TGLog.i(TAG, "[request] onResponseError: errorCode = " + errorCode + " , errorInfo = " + content);
                        callback.onError(errorCode, content);
                    }
                });
    }

    /**
     * Results arrive on the main thread, except the empty-uuid error, which arrives on the thread
     * that called request.
     */
    public interface Callback {
        void onSuccess(BindDeviceBean data);

        void onError(int errorCode, String content);
    }
}
