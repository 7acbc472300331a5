/*
 * Applies a hub response to the running app. It overwrites the CoreApiUrl hosts through
 * EnvironmentProxy, persists the region, websocket and static hosts in preferences, logs the
 * resulting configuration and passes the open-API host to an optional callback. Response errors
 * and other errors get the ClientObserver base handling and are then only logged.
 */
package com.brirolin.core.backend.service.ep;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.ServerHub;

public final class HubResponseObserver extends ClientObserver<ServerHub> {

    /**
     * Raw Consumer that may be null. On success it receives serverHub.getOpenapi() whether or not
     * that value is empty.
     */
    public final Consumer consumer;

    public HubResponseObserver(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void onSuccess(ServerHub serverHub) {
        // A null hub is only logged, and the callback is not invoked.
        if (serverHub != null) {
            String region = serverHub.getApi();
            TGLog.i("_Environment_Proxy_", "[requireRemoteConfiguration] onSuccess " + serverHub);
            // Empty api or openapi fields leave the current hosts untouched. Non-empty ones go
            // through the update methods, so the debug rewrite and persistence apply to them.
            if (!TextUtils.isEmpty(region)) {
                EnvironmentProxy.updateHost(region);
            }
            if (!TextUtils.isEmpty(serverHub.getOpenapi())) {
                EnvironmentProxy.updateOpenApiHost(serverHub.getOpenapi());
            }

            // The region is stored without an emptiness check, and requireRemoteConfiguration
            // sends it back as "region" on the next request.
            PreferenceUtil.setString(GlobalApplicationContext.application(), EnvironmentProxy.PRE_EP_REGION, serverHub.getRegion());

            if (!TextUtils.isEmpty(serverHub.getReg()))
                PreferenceUtil.setString(GlobalApplicationContext.application(), EnvironmentProxy.PRE_WEB_SOCKET_URL, serverHub.getReg());

            // The upload-log URL is taken from stat only when h5 is non-empty. As in initStatic, a
            // non-empty CUSTOM_H5_HOST override replaces the hub's static host.
            if (!TextUtils.isEmpty(serverHub.getH5())) {
                PreferenceUtil.setString(GlobalApplicationContext.application(), EnvironmentProxy.PRE_STATIC_URL, serverHub.getH5());
                CoreApiUrl.TG_STATIC = serverHub.getH5();
                CoreApiUrl.TG_UPLOAD_LOG = serverHub.getStat();
                TGLog.i("_Environment_Proxy_", "[requireRemoteConfiguration]ApiUrl.TG_STATIC = " + CoreApiUrl.TG_STATIC);
                TGLog.i("_Environment_Proxy_", "[requireRemoteConfiguration]ApiUrl.TG_UPLOAD_LOG = " + CoreApiUrl.TG_UPLOAD_LOG);

                String customH5Host = PreferenceUtil.getString(GlobalApplicationContext.application(), EnvironmentProxy.CUSTOM_H5_HOST);
                if(!TextUtils.isEmpty(customH5Host)){
                    CoreApiUrl.TG_STATIC = customH5Host;
                    TGLog.d( "[requireRemoteConfiguration]ApiUrl.TG_STATIC fixed to = " + CoreApiUrl.TG_STATIC);
                }
            }

            TGLog.i("_Environment_Proxy_", "[requireRemoteConfiguration][onSuccess] ===== Current-Environment-Config ======");
            TGLog.i("_Environment_Proxy_", "[requireRemoteConfiguration][onSuccess]       TG_HUB = " + CoreApiUrl.TG_HUB);
            TGLog.i("_Environment_Proxy_", "[requireRemoteConfiguration][onSuccess]       TG_HOST = " + CoreApiUrl.TG_HOST);
            TGLog.i("_Environment_Proxy_", "[requireRemoteConfiguration][onSuccess]       TG_OPEN_API_HOST = " + CoreApiUrl.TG_OPEN_API_HOST);
            TGLog.i("_Environment_Proxy_", "[requireRemoteConfiguration][onSuccess]       TG_STATIC = " + CoreApiUrl.TG_STATIC);
            TGLog.i("_Environment_Proxy_", "[requireRemoteConfiguration][onSuccess]       TG_UPLOAD_LOG = " + CoreApiUrl.TG_UPLOAD_LOG);

            // Runs after all hosts are applied, so the callback sees the updated CoreApiUrl
            // fields.
            if(consumer != null) consumer.accept(serverHub.getOpenapi());

        } else {
            TGLog.i("_Environment_Proxy_", "[requireRemoteConfiguration] error");
        }
    }

    @Override
    public final void onResponseError(int errorCode, String message) {
        // The base class handles the error first; this class adds only a log line.
        super.onResponseError(errorCode, message);
        TGLog.i("_Environment_Proxy_", "[requireRemoteConfiguration] onResponseError " + errorCode + " , " + message);
    }

    @Override
    public final void onOtherError(String e) {
        super.onOtherError(e);
        TGLog.i("_Environment_Proxy_", "[requireRemoteConfiguration] onOtherError " + e);
    }



}
