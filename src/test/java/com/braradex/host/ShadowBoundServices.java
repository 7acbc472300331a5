// The Android system's part in binding this app's own services, under Robolectric (its default answers a
// bind with no binder). A bind to a service that the app's package holds creates that service once, as the
// system would, hands it the intent through onBind and gives the caller its binder on the main thread.
// Binds to other services keep Robolectric's behaviour.
package com.braradex.host;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowBoundServices extends ShadowContextImpl {
    // Robolectric runs @Resetter only for shadows of a generated ShadowProvider: the services are dropped
    // when a new test's application comes.
    private static final Map<String, Service> running = new HashMap<>();
    private static android.app.Application runningFor;

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName component = intent.getComponent();
        Class<? extends Service> type = component == null ? null : appService(component.getClassName());
        if (type == null) {
            return super.bindService(intent, connection, flags);
        }
        if (runningFor != RuntimeEnvironment.getApplication()) {
            running.clear();
            runningFor = RuntimeEnvironment.getApplication();
        }
        Service service = running.computeIfAbsent(type.getName(), name -> Robolectric.buildService(type, intent).create().get());
        IBinder binder = service.onBind(intent);
        new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(component, binder));
        return true;
    }

    private static Class<? extends Service> appService(String className) {
        try {
            Class<?> type = Class.forName(className);
            return Service.class.isAssignableFrom(type) ? type.asSubclass(Service.class) : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
