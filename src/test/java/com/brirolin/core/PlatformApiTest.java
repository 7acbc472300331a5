package com.brirolin.core;

import static org.junit.Assert.*;

import android.app.Application;

import androidx.core.util.Consumer;

import com.braradex.stubs.server.BackendStandIn;
import com.brirolin.core.access.token.Authentication;
import com.brirolin.core.access.token.Token;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.brirolin.core.cloud.message.CloudMessage;
import com.brirolin.core.data.structure.Resp;
import com.brirolin.core.data.structure.Ret;
import com.brirolin.core.device.manage.DeviceInfoPagination;
import com.brirolin.core.device.manage.DeviceInfoQuery;
import com.brirolin.core.initialization.Configurations;
import com.brirolin.core.initialization.TGCore;
import com.brirolin.feature.binding.prepare.DeviceBindingConfiguration;
import com.brirolin.feature.binding.query.DeviceBindingQuery;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The SDK's platform calls, from initialisation on, against the backend stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class PlatformApiTest {
    private static final String ACCOUNT = "alice@example.com";
    private final BackendStandIn server = new BackendStandIn();

    @Before
    public void setUp() throws Exception {
        server.start();
        server.addAccount(ACCOUNT, "secret1");
        Application app = RuntimeEnvironment.getApplication();
        TGCore.initialize(new Configurations.Builder(app).setAppId("test-app").setUserProtocolAgreed(false).build());
        EnvironmentProxy.updateOpenApiHost(server.baseUrl());   // the stored host setting: this machine
    }

    @After
    public void tearDown() {
        Authentication.clear();
        server.stop();
    }

    private String signIn() throws Exception {
        return signIn(server);
    }

    /** The platform token the app backend hands out at sign-in (alice@example.com, secret1). */
    static String signIn(BackendStandIn server) throws Exception {
        String body = new JSONObject().put("account", ACCOUNT).put("password", "secret1").put("country_code", "86").toString();
        Request request = new Request.Builder().url(server.baseUrl() + "api/v1/user/login")
                .post(RequestBody.create(body, MediaType.get("application/json"))).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string()).getJSONObject("data").getString("tg_access_token");
        }
    }

    static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 1500 && result.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no answer", result.get());
        return result.get();
    }

    @Test
    public void authenticatesWithTheSignInToken() throws Exception {
        AtomicReference<Resp<Token>> result = new AtomicReference<>();
        Authentication.configure(signIn(), result::set);
        Resp<Token> resp = await(result);
        assertTrue(resp.toString(), resp.getSuccess());
        assertEquals(Authentication.INSTANCE.getToken(), resp.getData());
        assertNotNull(resp.getData().getId());
    }

    @Test
    public void refusesAStaleToken() throws Exception {
        String stale = signIn();
        signIn();   // a new sign-in ends the old session
        AtomicReference<Resp<Token>> result = new AtomicReference<>();
        Authentication.configure(stale, result::set);
        assertFalse(await(result).getSuccess());
        assertNull(Authentication.INSTANCE.getToken());
    }

    @Test
    public void listsTheAccountsDevices() throws Exception {
        server.addDevice(ACCOUNT, "cam-1", "Door");
        server.addDevice(ACCOUNT, "cam-2", "Garden");
        AtomicReference<Resp<Token>> auth = new AtomicReference<>();
        Authentication.configure(signIn(), auth::set);
        await(auth);
        AtomicReference<Resp<DeviceInfoPagination>> result = new AtomicReference<>();
        DeviceInfoQuery.requireBasic(0, 10, "", (Consumer<Resp<DeviceInfoPagination>>) result::set);
        Resp<DeviceInfoPagination> resp = await(result);
        assertTrue(resp.toString(), resp.getSuccess());
        assertEquals(2, resp.getData().getList().size());
        assertEquals("Door", resp.getData().getList().get(0).getDeviceName());
    }

    @Test
    public void bindingQueryReportsTheDeviceOnceItHasBound() throws Exception {
        AtomicReference<Resp<Token>> auth = new AtomicReference<>();
        Authentication.configure(signIn(), auth::set);
        await(auth);
        AtomicReference<Resp<String>> created = new AtomicReference<>();
        DeviceBindingConfiguration.create("home-wifi", "pw123456", created::set);
        String configuration = await(created).getData();
        server.reportBinding(configuration, "cam-9");
        AtomicReference<Resp<String>> result = new AtomicReference<>();
        new DeviceBindingQuery().start(configuration, result::set);
        Resp<String> resp = await(result);
        assertTrue(resp.toString(), resp.getSuccess());
        assertEquals("cam-9", resp.getData());
    }

    @Test
    public void deletesAnAlarmMessage() throws Exception {
        server.addDevice(ACCOUNT, "cam-1", "Door");
        String id = server.addMessage("cam-1", System.currentTimeMillis() / 1000, "motion", "Motion");
        AtomicReference<Resp<Token>> auth = new AtomicReference<>();
        Authentication.configure(signIn(), auth::set);
        await(auth);
        AtomicReference<Ret> result = new AtomicReference<>();
        CloudMessage.deleteMessageById(id, result::set);
        assertTrue(await(result).getSuccess());
        assertEquals(0, server.messageCount("cam-1"));
    }
}
