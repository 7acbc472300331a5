package com.braradex.jobs.settings;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.braradex.app.device.R;
import com.braradex.app.device.activity.settings.AntiFlickerActivity;
import com.braradex.app.device.activity.settings.CameraSettingActivity;
import com.braradex.app.device.activity.settings.DeviceMoreSettingActivity;
import com.braradex.app.device.activity.settings.DeviceInfoActivity;
import com.braradex.app.device.activity.settings.DeviceUpdateNameActivity;
import com.braradex.app.device.activity.settings.FirmwareUpgradeActivity;
import com.braradex.stubs.camera.CameraStandIn;
import com.braradex.core.data.database.DaoModule_ProvidesDeviceAttributeDaoFactory;
import com.braradex.core.data.database.DatabaseModule_ProvidesLatteDatabaseFactory;
import com.braradex.core.data.database.dao.DeviceAttributeDao;
import com.braradex.core.ui.widget.SettingBar;
import com.braradex.xcam.AppRun;
import com.hjq.bar.TitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** E3 rename the device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RenameDeviceTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** E3: the name row of the device info opens the rename screen; the new name reaches the backend. */
    @Test
    public void renamingTheDeviceReachesTheBackend() {
        run.signInWithCamera("dan@example.com", "XS0004", "Shed");
        Screens.open(run, "/device/info", "XS0004", DeviceInfoActivity.class);
        run.tap(run.view(R.id.device_name));
        run.followTo(DeviceUpdateNameActivity.class);
        TextView name = run.view(R.id.device_name);
        run.waitFor("the current name", () -> "Shed".contentEquals(name.getText()));
        name.setText("Workshop");
        TitleBar bar = run.view(R.id.titleBar);
        run.tap(bar.getRightView());
        run.waitFor("the new name on the backend", () -> "Workshop".equals(run.server.deviceNameOf("XS0004")));
    }

    /**
     * Renamed three times from the hub that stays open: each rename refreshes the device list in full, which clears the
     * stored attributes; the camera (held open by the hub) connects again at once, and more settings, opened from that
     * hub, needs them read again each time.
     */
    @Test
    public void moreSettingsAfterRenamesShowsTheCamera() {
        CameraStandIn cam = run.signInWithCamera("eve@example.com", "XS0005", "Porch");
        cam.setFeature("XS0005", "ExtInstructions", "status-led,close-device");
        run.server.setTimezone("XS0005", "GMT+09:00,Asia/Tokyo");
        CameraSettingActivity hub = Screens.hubShowingAttributes(run);
        run.tap(run.view(R.id.device_name));
        DeviceInfoActivity info = run.followTo(DeviceInfoActivity.class);
        DeviceAttributeDao attributes = DaoModule_ProvidesDeviceAttributeDaoFactory.providesDeviceAttributeDao(
                DatabaseModule_ProvidesLatteDatabaseFactory.providesLatteDatabase(RuntimeEnvironment.getApplication()));
        for (String newName : new String[] {"Hall", "Den", "Loft"}) {
            run.tap(info.findViewById(R.id.device_name));
            run.followTo(DeviceUpdateNameActivity.class);
            ((TextView) run.view(R.id.device_name)).setText(newName);
            int asked = Screens.asked(cam, "XS0005", 32804);
            run.tap(((TitleBar) run.view(R.id.titleBar)).getRightView());
            run.waitFor("the camera's properties read again and stored after renaming it " + newName,
                    () -> Screens.asked(cam, "XS0005", 32804) > asked && stored(attributes, "XS0005"));
            run.closeFinished();
        }
        info.finish();   // back to the hub
        run.closeFinished();
        run.tap(hub.findViewById(R.id.item_more_setting));
        run.followTo(DeviceMoreSettingActivity.class);
        CompoundButton power = run.view(R.id.sw_device_switch);
        run.waitFor("the camera shown on", power::isChecked);
        SettingBar zone = run.view(R.id.item_time_zone);
        run.waitFor("the time zone shown", () -> zone.getRightText().toString().contains("Tokyo"));
        run.tap(power);
        run.waitFor("the camera switched off", () -> !cam.deviceSwitchOn("XS0005"));
    }

    /** Whether the camera's attributes are in the app's database. */
    private static boolean stored(DeviceAttributeDao attributes, String deviceId) {
        try {
            return kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, c) -> attributes.getAttribute(deviceId, c)) != null;
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
