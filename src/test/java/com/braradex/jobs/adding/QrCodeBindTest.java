package com.braradex.jobs.adding;

import static org.junit.Assert.assertTrue;

import com.braradex.app.device.activity.binding.BindingNameConfigureActivity;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C3: adding a Wi-Fi camera by the QR code it reads from the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class QrCodeBindTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = AddingSteps.signedIn("qr@example.com");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The camera reads the Wi-Fi and bind token from the QR code and reports them: it is the account's, naming follows. */
    @Test
    public void aCameraThatReadsTheQrCodeIsBoundToTheAccount() throws Exception {
        String read = AddingSteps.showTheQrCode(run);
        assertTrue(read, read.contains("\"ssid\":\"HomeNet\"") && read.contains("\"password\":\"wifi-pass\""));
        run.server.reportBinding(read, "XC3001");
        run.followTo(BindingNameConfigureActivity.class);
        assertTrue(run.server.devicesOf("qr@example.com").contains("XC3001"));
    }
}
