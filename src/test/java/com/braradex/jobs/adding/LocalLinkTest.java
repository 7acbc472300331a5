package com.braradex.jobs.adding;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.binding.AddGuideActivity;
import com.braradex.app.device.activity.binding.BindingApLinkGuideActivity;
import com.braradex.app.device.activity.binding.BindingNameConfigureActivity;
import com.braradex.core.common.utils.AccountPreference;
import com.braradex.core.data.database.DaoModule_ProvidesDeviceDaoFactory;
import com.braradex.core.data.database.DatabaseModule_ProvidesLatteDatabaseFactory;
import com.braradex.core.data.database.dao.DeviceDao;
import com.braradex.core.data.database.model.DeviceEntity;
import com.braradex.xcam.AppRun;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** C7: adding a camera for local direct use over its hotspot (LINK), kept on the phone only. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class LocalLinkTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = AddingSteps.signedIn("link@example.com");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The phone joins the camera's hotspot, the user names it: a local device is stored on the phone. */
    @Test
    public void aCameraJoinedOverItsHotspotIsStoredAsALocalDevice() throws Exception {
        run.start(AddGuideActivity.class, new Intent().putExtra("type", "LINK"));
        run.tap(run.view(R.id.sound_check));
        run.tap(run.view(R.id.btn_next));
        run.followTo(BindingApLinkGuideActivity.class);
        run.tap(run.view(R.id.btn_next));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, run.nextStarted().getAction());
        AddingSteps.joinTheWifi("AICAM_XC7001");
        run.tap("OK");
        BindingNameConfigureActivity naming = run.followTo(BindingNameConfigureActivity.class);
        ((TextView) run.view(R.id.device_name)).setText("Porch");
        run.tap(run.view(R.id.btn_next));
        run.waitFor("the naming screen to close", naming::isFinishing);
        DeviceDao dao = DaoModule_ProvidesDeviceDaoFactory.providesDeviceDao(
                DatabaseModule_ProvidesLatteDatabaseFactory.providesLatteDatabase(RuntimeEnvironment.getApplication()));
        List<DeviceEntity> local = Executors.newSingleThreadExecutor().submit(
                () -> dao.getDeviceList(AccountPreference.INSTANCE.getAccountName(), "local_ap")).get();
        assertEquals(1, local.size());
        assertEquals("AICAM_XC7001", local.get(0).getDeviceId());
        assertEquals("Porch", local.get(0).getName());
    }
}
