/*
 * Exchanges a bind token for device information through one backend call. The request method
 * checks its arguments, builds a parameter map with the token and a time-zone string, runs the
 * call on the IO scheduler and delivers the outcome on the main thread. A locally detected problem
 * or a non-response failure is reported as APP_ERROR. A server error passes its own code through
 * unchanged.
 */
package com.brirolin.module.add.match;

import android.text.TextUtils;

import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.core.backend.service.api.CoreBackendService;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.DeviceMatchBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * token --> device, 获取设备信息
 */
@Deprecated
public class DeviceMatchQuery {

    public static final String TAG = "DeviceMatchQuery";
    public static final int SERVER_ERROR = -100;
    /**
     * Used for an empty token and for failures reported through onOtherError.
     */
    public static final int APP_ERROR = -200;

    @Deprecated
    public static DeviceMatchQuery create() {
        return new DeviceMatchQuery();
    }

    @Deprecated
    public interface Callback {
        void onSuccess(DeviceMatchBean deviceMatchBean);
        void onError(int code, String error);
    }

    @Deprecated
    public void request(String bindToken, Callback callback) {
        // Passing null makes the other overload fill in the device's default time zone.
        request(bindToken, null, callback);
    }

    @Deprecated
    public void request(String bindToken, String localTimeZone, Callback finalCallback) {
        TGLog.i(TAG, "[request] ...");
        // A null callback throws because there would be nowhere to report the result. An empty
        // token is reported synchronously, and no network call is made.
        if (finalCallback == null)
            throw new IllegalArgumentException("Callback callback must not be NULL");
        if (TextUtils.isEmpty(bindToken)){
            finalCallback.onError(APP_ERROR, "bindToken is empty");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("bind_token", bindToken);
        // A null or empty zone becomes DateUtil.getTimeZone() and the default zone ID joined by a
        // comma. For example, if the first part is X and the zone is Europe/Berlin, the result is
        // "X,Europe/Berlin".
        if (TextUtils.isEmpty(localTimeZone)) {
            String zoneId = TimeZone.getDefault().getID();
            localTimeZone = String.format("%s,%s", DateUtil.getTimeZone(), zoneId);
        }
        params.put("tz", localTimeZone);

        TGLog.i(TAG, "[request] map = " + params);
        // Each call subscribes independently, and exactly one of the three observer methods
        // forwards to the callback on the main thread.
        CoreBackendService.api().deviceMatch(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<DeviceMatchBean>() {
                    @Override
                    public void onSuccess(DeviceMatchBean result) {
                        TGLog.i(TAG, "onSuccess: content = " + result);
                        finalCallback.onSuccess(result);
                    }

                    @Override
                    public void onOtherError(String error) {
                        TGLog.i(TAG, "onOtherError: error = " + error);
                        finalCallback.onError(APP_ERROR, error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorMsg) {
                        TGLog.i(TAG, "onResponseError: errorCode = " + errorCode + " , errorInfo = " + errorMsg);
                        // The server's code is forwarded as is, so callers can tell it apart from
                        // APP_ERROR only by its value.
                        finalCallback.onError(errorCode, errorMsg);
                    }
                });
    }


}
