package com.brirolin.core;

import static org.junit.Assert.*;

import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.stubs.server.BackendStandIn;
import com.brirolin.core.access.token.Authentication;
import com.brirolin.core.access.token.Token;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.brirolin.core.data.structure.Resp;
import com.brirolin.core.data.structure.Ret;
import com.brirolin.core.device.facade.ConnectStatus;
import com.brirolin.core.device.facade.DeviceFacade;
import com.brirolin.core.device.facade.Status;
import com.brirolin.core.initialization.Configurations;
import com.brirolin.core.initialization.TGCore;
import com.brirolin.core.universal.instructions.LedInstruction;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnICameraAVListener;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A device facade reaches the camera stand-in through the relay transport the platform names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraRelayTest {
    private final BackendStandIn server = new BackendStandIn();
    private final CameraStandIn cameras = new CameraStandIn();
    private static int cameraCount;
    private final String deviceId = "cam-" + (++cameraCount);   // the SDK keeps a camera's connection per process
    private DeviceFacade facade;

    @Before
    public void connect() throws Exception {
        server.start();
        cameras.start();
        server.addAccount("alice@example.com", "secret1");
        server.addDevice("alice@example.com", deviceId, "Door");
        cameras.addCamera(deviceId, "pw-cam-1");
        server.attachCamera(cameras);
        TGCore.initialize(new Configurations.Builder(RuntimeEnvironment.getApplication()).setAppId("test-app").setUserProtocolAgreed(false).build());
        EnvironmentProxy.updateOpenApiHost(server.baseUrl());
        AtomicReference<Resp<Token>> auth = new AtomicReference<>();
        Authentication.configure(PlatformApiTest.signIn(server), auth::set);
        assertTrue(PlatformApiTest.await(auth).getSuccess());
        facade = new DeviceFacade(deviceId);
        AtomicReference<ConnectStatus> settled = new AtomicReference<>();
        facade.observeConnectStatus(s -> {
            if (s.getStatus() == Status.SUCCESS || s.getStatus() == Status.FAILED || s.getStatus() == Status.TOKEN_UNAVAILABLE) settled.set(s);
        });
        facade.connect();
        assertEquals(Status.SUCCESS, PlatformApiTest.await(settled).getStatus());
    }

    @After
    public void tearDown() {
        facade.disconnect();
        Authentication.clear();
        cameras.stop();
        server.stop();
    }

    @Test
    public void statusLightSettingRoundTrips() throws Exception {
        LedInstruction led = new LedInstruction(facade);
        AtomicReference<Ret> set = new AtomicReference<>();
        led.update(false, set::set);
        assertTrue(PlatformApiTest.await(set).getSuccess());
        assertFalse(cameras.ledOn(deviceId));
        AtomicReference<Resp<Boolean>> current = new AtomicReference<>();
        led.current(current::set);
        assertEquals(Boolean.FALSE, PlatformApiTest.await(current).getData());
    }

    @Test
    public void liveViewDeliversFramesThroughTheDefaultBuffering() throws Exception {
        AtomicInteger frames = new AtomicInteger();
        com.tg.app.camera.Camera camera = CameraHub.getInstance().getCamera(deviceId);
        camera.registerCameraAVListener(new OnICameraAVListener() {
            public void receiveVideoData(AVFrames f) { frames.incrementAndGet(); }
            public void receiveSubVideoData(AVFrames f) { }
            public void receiveAudioData(AVFrames f) { }
        });
        camera.startShow();
        for (int i = 0; i < 500 && frames.get() < 3; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("frames: " + frames.get(), frames.get() >= 3);
    }
}
