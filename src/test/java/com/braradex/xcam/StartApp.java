package com.braradex.xcam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.braradex.core.network.di.NetworkModule;
import com.braradex.stubs.server.BackendStandIn;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: the real XCamApplication under Robolectric, the backend stand-in on this
 * machine, the launcher (SplashActivity) followed wherever it navigates; prints the visible texts of
 * the screen it lands on and saves a screenshot to target/start-app.png.
 *
 * <pre>mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.braradex.xcam.StartApp</pre>
 *
 * Robolectric builds its Android sandbox only inside its JUnit runner, so main runs this class
 * through JUnitCore. The class name matches none of surefire's test patterns: {@code mvn test} leaves
 * it out, {@code mvn test -Dtest=StartApp} runs the same thing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    /** A screen counts as the one the app landed on once no other screen was started for this long. */
    private static final long SETTLE_MILLIS = 3000;
    private static final long TIMEOUT_MILLIS = 30000;

    private static BackendStandIn server;

    public static void main(String[] args) {
        // what surefire's argLine sets for the tests
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTestHeader() + ": " + failure.getTrace());
        }
        // exit here: the app leaves worker threads behind that would keep exec:java waiting
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        server = new BackendStandIn();
        server.start();
        // the app backend's hosts (read by NetworkModule when it builds the Retrofits)
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, server.baseUrl());
        System.setProperty(NetworkModule.YT_BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("application: " + app.getClass().getName(), app instanceof XCamApplication);
        // the SDK's stored hosts (read by EnvironmentProxy.configureDefaultHost when the SDK starts)
        PreferenceUtil.setString(app, EnvironmentProxy.PRE_SERVER__OPEN_API_URL, server.baseUrl());
        PreferenceUtil.setString(app, EnvironmentProxy.PRE_SERVER_URL, server.baseUrl());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("started " + screen.getClass().getName());

        long start = System.currentTimeMillis();
        long lastStart = start;
        while (System.currentTimeMillis() - start < TIMEOUT_MILLIS) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(target, next).setup().get();
                System.out.println("started " + target.getName());
                lastStart = System.currentTimeMillis();
                continue;
            }
            if (!screen.isFinishing() && System.currentTimeMillis() - lastStart > SETTLE_MILLIS) {
                break;
            }
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();

        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
        printTexts(root);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("build.dir", "target"), "start-app.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Each shown TextView's text, in layout order; an empty input field shows its hint in brackets. */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (!TextUtils.isEmpty(text.getText())) {
                System.out.println("  " + text.getText());
            } else if (text instanceof EditText && !TextUtils.isEmpty(text.getHint())) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
