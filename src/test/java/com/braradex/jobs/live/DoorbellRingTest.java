package com.braradex.jobs.live;

import static com.braradex.jobs.live.LiveRun.CAM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.play.call.VideoCallPlayActivity;
import com.braradex.stubs.server.SocketStandIn;
import com.braradex.xcam.AppRun;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;

import org.robolectric.RuntimeEnvironment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** K4: a doorbell ring over the persistent connection opens the call screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DoorbellRingTest {
    private AppRun run;
    private final SocketStandIn socket = new SocketStandIn();

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        socket.stop();
        run.stop();
    }

    @Test
    public void aDoorbellRingOpensTheCallScreen() throws Exception {
        socket.start();
        // the platform's persistent-connection address, as the hub's "reg" would store it
        PreferenceUtil.setString(RuntimeEnvironment.getApplication(), EnvironmentProxy.PRE_WEB_SOCKET_URL, socket.url());
        run.server.addAccount("ann@example.com", "secret12");
        run.server.addDevice("ann@example.com", "RG-1002", "Back door");
        LiveRun.signInWithCamera(run);
        run.waitFor("the app on the persistent connection", () -> socket.joinedClients() > 0);
        while (run.nextStarted() != null) {
            // the screens the sign-in asked for are behind
        }
        Intent call = ring(CAM);
        ring("RG-1002");
        assertEquals("the app joins its connection once", 1, socket.auths().size());
        run.start(VideoCallPlayActivity.class, call);
        assertTrue(run.view(R.id.btn_accept).isShown());
    }

    /** One ring of the camera asks for one call screen, and no second one. */
    private Intent ring(String camera) {
        socket.emit("doorbell", "{\"uuid\":\"" + camera + "\",\"image_path\":\"\"}");
        Intent call = run.waitStarted();
        assertEquals(VideoCallPlayActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(camera, call.getStringExtra("deviceId"));
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; AppRun.pause()) {
            assertNull("a second call screen for one ring", run.nextStarted());
        }
        return call;
    }
}
