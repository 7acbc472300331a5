package com.braradex.jobs.live;

import static com.braradex.jobs.live.LiveRun.CAM;
import static org.junit.Assert.assertTrue;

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
        LiveRun.signInWithCamera(run);
        run.waitFor("the app on the persistent connection", () -> socket.joinedClients() > 0);
        socket.emit("doorbell", "{\"uuid\":\"" + CAM + "\",\"image_path\":\"\"}");
        run.followTo(VideoCallPlayActivity.class);
        assertTrue(run.view(R.id.btn_accept).isShown());
    }
}
