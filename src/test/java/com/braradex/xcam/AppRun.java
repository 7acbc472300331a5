package com.braradex.xcam;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braradex.core.network.di.NetworkModule;
import com.braradex.stubs.server.BackendStandIn;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;

import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: the program as the tests drive it. The backend stand-in on this machine with the
 * app's hosts pointed at it (the same settings the start command uses), screens started and
 * followed the way Android would start them, views found by text or id and tapped.
 */
public final class AppRun {
    public static final long TIMEOUT_MILLIS = 40000;

    public final BackendStandIn server = new BackendStandIn();
    public Activity screen;

    /** Starts the backend stand-in and points the app backend's hosts at it (before the app builds its Retrofits). */
    public AppRun() {
        if (System.getenv("XCAM_TEST_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        try {
            server.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl());
        System.setProperty(NetworkModule.YT_BASE_URL_PROPERTY, server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // ARouter is set up once a JVM (its init is a no-op afterwards) and starts screens from the Application it was
        // set up with; a later test of the same class has an Application of its own, where its screens must start.
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            if (context.get(null) != null) context.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the SDK's stored hosts, read by EnvironmentProxy when the SDK starts
        PreferenceUtil.setString(app, EnvironmentProxy.PRE_SERVER__OPEN_API_URL, server.baseUrl());
        PreferenceUtil.setString(app, EnvironmentProxy.PRE_SERVER_URL, server.baseUrl());
    }

    /**
     * An account on the backend with one camera on the camera stand-in, signed in from the login screen:
     * the device list is the screen afterwards. Returns the camera stand-in (its state is the camera's).
     * The features (key, value, ...) are the camera's before the app is signed in and lists it.
     */
    public com.braradex.stubs.camera.CameraStandIn signInWithCamera(String account, String deviceId, String deviceName, String... features) {
        listCamera(account, deviceId, deviceName, features);
        signIn(account, "secret12");
        return cameras;
    }

    /** As {@link #signInWithCamera}, without signing in: the account (password "secret12") and its camera. */
    public com.braradex.stubs.camera.CameraStandIn listCamera(String account, String deviceId, String deviceName, String... features) {
        cameras = new com.braradex.stubs.camera.CameraStandIn();
        try {
            cameras.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        cameras.addCamera(deviceId, "cam-pass");
        for (int i = 0; i + 1 < features.length; i += 2) cameras.setFeature(deviceId, features[i], features[i + 1]);
        server.attachCamera(cameras);
        server.addAccount(account, "secret12");
        server.addDevice(account, deviceId, deviceName);
        return cameras;
    }

    public com.braradex.stubs.camera.CameraStandIn cameras;

    /**
     * Starts the camera stand-in (no camera on it yet) for the platform, and points the SDK's LAN
     * search (its address and port) and the P2P library at it.
     */
    public com.braradex.stubs.camera.CameraStandIn startCameras() {
        cameras = new com.braradex.stubs.camera.CameraStandIn();
        try {
            cameras.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.attachCamera(cameras);
        System.setProperty(com.tg.network.socket.UDPLanSocket.ADDRESS_PROPERTY, "127.0.0.1");
        System.setProperty(com.tg.network.socket.TGUDPSocket.DEVICE_PORT_PROPERTY, String.valueOf(cameras.lanPort()));
        System.setProperty(com.brirolin.feature.binding.search.DeviceBindingSearchApLan.CLIENT_PORT_PROPERTY, "0");
        System.setProperty(com.p2p.pppp_api.PPCS_APIs.DEVICE_ADDRESS_PROPERTY, "127.0.0.1:" + cameras.port());
        return cameras;
    }

    /** Signs in from the login screen (started here unless it is the current screen) and follows to the device list. */
    public com.braradex.app.device.activity.DeviceBoundListActivity signIn(String account, String password) {
        if (!(screen instanceof com.braradex.app.account.activity.LoginV2Activity)) {
            start(com.braradex.app.account.activity.LoginV2Activity.class, new Intent());
        }
        if (shows("Agree")) tap("Agree");      // the first-run consent popup
        tap("Password login");
        View login = fragmentView(com.braradex.app.account.fragment.LoginFragment.class);
        ((TextView) view(login, com.braradex.app.account.R.id.account)).setText(account);
        ((TextView) view(login, com.braradex.app.account.R.id.password)).setText(password);
        View agree = view(login, com.braradex.app.account.R.id.btn_check);
        tap(agree);
        waitFor("the agreement ticked", agree::isSelected);
        tap(view(login, com.braradex.app.account.R.id.btn_login));
        return followTo(com.braradex.app.device.activity.DeviceBoundListActivity.class);
    }

    public void stop() {
        if (cameras != null) cameras.stop();
        server.stop();
        System.clearProperty(NetworkModule.BASE_URL_PROPERTY);
        System.clearProperty(NetworkModule.YT_BASE_URL_PROPERTY);
        System.clearProperty(com.tg.network.socket.UDPLanSocket.ADDRESS_PROPERTY);
        System.clearProperty(com.tg.network.socket.TGUDPSocket.DEVICE_PORT_PROPERTY);
        System.clearProperty(com.brirolin.feature.binding.search.DeviceBindingSearchApLan.CLIENT_PORT_PROPERTY);
        System.clearProperty(com.p2p.pppp_api.PPCS_APIs.DEVICE_ADDRESS_PROPERTY);
    }

    /** Starts an activity the way the launcher or another screen would. */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        T started = built(Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type))).setup().get();
        screen = started;
        return started;
    }

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> controllers = new java.util.ArrayList<>();

    private <T extends Activity> org.robolectric.android.controller.ActivityController<T> built(org.robolectric.android.controller.ActivityController<T> controller) {
        controllers.add(controller);
        return controller;
    }

    /** Destroys the screens that called finish(), as Android does (Robolectric leaves them alive). */
    public void closeFinished() {
        for (org.robolectric.android.controller.ActivityController<?> c : controllers) {
            Activity a = c.get();
            if (!a.isFinishing() || a.isDestroyed()) continue;
            androidx.test.runner.lifecycle.Stage stage = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(a);
            if (stage == androidx.test.runner.lifecycle.Stage.RESUMED) c.pause();
            if (stage != androidx.test.runner.lifecycle.Stage.STOPPED) c.stop();
            c.destroy();
        }
        idle();
    }

    /** Follows every screen started from the current one until {@code type} is the screen shown. */
    public <T extends Activity> T followTo(Class<T> type) {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (System.currentTimeMillis() < end) {
            if (type.isInstance(screen) && !screen.isFinishing()) {
                return type.cast(screen);
            }
            if (!startNext()) {
                pause();
            }
        }
        fail("never reached " + type.getName() + ", on " + (screen == null ? null : screen.getClass().getName()));
        return null;
    }

    /** Starts the next activity that the app asked for, if any; true when one was started. */
    public boolean startNext() {
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return false;
        }
        try {
            Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = built(Robolectric.buildActivity(target, next)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** The next activity the app asked for, without starting it. */
    public Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen the app asked for, waiting for it (ARouter runs its interceptors on a worker thread first). */
    public Intent waitStarted() {
        Intent[] out = new Intent[1];
        waitFor("a screen started", () -> (out[0] = nextStarted()) != null);
        return out[0];
    }

    /** Waits for a chooser dialog whose items hold {@code item}, and picks that item. */
    public void pick(String item) {
        int[] index = {-1};
        waitFor("a chooser offering " + item, () -> {
            android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            if (dialog == null || !dialog.isShowing()) return false;
            CharSequence[] items = shadowOf(dialog).getItems();
            for (int i = 0; items != null && i < items.length; i++) {
                if (items[i].toString().contains(item)) index[0] = i;
            }
            return index[0] >= 0;
        });
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index[0]);
        idle();
    }

    /** The URL the shown web view loaded last (waits for one). */
    public String loadedUrl() {
        android.webkit.WebView[] web = new android.webkit.WebView[1];
        waitFor("a loaded web page", () -> {
            web[0] = (android.webkit.WebView) find(root(), v -> v instanceof android.webkit.WebView);
            return web[0] != null && shadowOf(web[0]).getLastLoadedUrl() != null;
        });
        return shadowOf(web[0]).getLastLoadedUrl();
    }

    /** The text of the latest toast (ToastUtils shows its text in a view of its own). */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return textIn(toast.getView());
    }

    private static String textIn(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = textIn(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Runs the main looper until {@code condition} holds (pending work runs in between). */
    public void waitFor(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            pause();
        }
        fail("timed out waiting for " + what + "; the screen shows:\n" + (screen == null ? "" : System.getenv("XCAM_TEST_LOG") != null ? tree() : texts()));
    }

    /** Waits for a shown view with exactly this text on the current screen and returns it. */
    public View text(String text) {
        View[] found = new View[1];
        waitFor("text \"" + text + "\" on " + screen.getClass().getSimpleName(), () -> {
            found[0] = find(root(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
            return found[0] != null;
        });
        return found[0];
    }

    /** True when a shown view with exactly this text is on the current screen now. */
    public boolean shows(String text) {
        idle();
        return find(root(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())) != null;
    }

    /** Taps the shown view with this text. */
    public void tap(String text) {
        View view = text(text);
        if (!view.performClick() && view.getParent() instanceof View) {
            ((View) view.getParent()).performClick();
        }
        idle();
    }

    /** Taps a view once it is enabled. */
    public void tap(View view) {
        assertNotNull(view);
        waitFor("an enabled view to tap", view::isEnabled);
        view.performClick();
        idle();
    }

    /** The shown view with this id on the current screen (waits for it). */
    public <V extends View> V view(int id) {
        return view(root(), id);
    }

    /** The shown view with this id inside {@code in} (waits for it). */
    @SuppressWarnings("unchecked")
    public <V extends View> V view(View in, int id) {
        View[] found = new View[1];
        waitFor("view " + id, () -> {
            found[0] = find(in, v -> v.getId() == id);
            return found[0] != null;
        });
        return (V) found[0];
    }

    /** The view of the first added fragment of this type on the current screen. */
    public View fragmentView(Class<? extends Fragment> type) {
        View[] found = new View[1];
        waitFor(type.getSimpleName(), () -> {
            Fragment fragment = findFragment(((FragmentActivity) screen).getSupportFragmentManager(), type);
            found[0] = fragment == null ? null : fragment.getView();
            return found[0] != null;
        });
        return found[0];
    }

    private static Fragment findFragment(androidx.fragment.app.FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return f;
            Fragment child = f.isAdded() ? findFragment(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    public View root() {
        return screen.getWindow().getDecorView();
    }

    /** Depth first, shown views only, the last match wins (popups are added on top). */
    public static View find(View view, Predicate<View> match) {
        if (view == null || !view.isShown()) {
            return null;
        }
        View hit = match.test(view) ? view : null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = find(group.getChildAt(i), match);
                if (child != null) hit = child;
            }
        }
        return hit;
    }

    /** Each shown text on the current screen, one a line (for failure messages). */
    public String texts() {
        StringBuilder out = new StringBuilder();
        find(root(), v -> {
            if (v instanceof TextView && !TextUtils.isEmpty(((TextView) v).getText())) out.append(((TextView) v).getText()).append('\n');
            return false;
        });
        return out.toString();
    }

    /** The view tree of the current screen (class, id name, visibility, size, text), for finding out what a screen holds. */
    public String tree() {
        StringBuilder out = new StringBuilder();
        tree(root(), "", out);
        return out.toString();
    }

    private static void tree(View v, String indent, StringBuilder out) {
        String id = "";
        try {
            if (v.getId() != View.NO_ID) id = v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            id = Integer.toHexString(v.getId());
        }
        out.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id)
                .append(v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE")
                .append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v instanceof TextView) out.append(" \"").append(((TextView) v).getText()).append('"');
        out.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), indent + "  ", out);
        }
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets this much time pass on the main looper's clock (its due work runs). */
    public static void later(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Lets 20 ms pass, on the wall clock (worker threads) and on the main looper's clock (frames, delays). */
    public static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }
}
