package com.braradex.jobs.playback;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.braradex.app.mine.setting.FeedbackActivity;
import com.brirolin.core.trouble.shooting.qrcode.DebuggingQrcodeActivity;
import com.braradex.xcam.AppRun;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** I10 feedback (the support e-mail) and L2: the debugging QR code (its icon tapped more than five times). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class DebugQrTest {
    private AppRun run;

    @Before
    public void setUp() {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void feedbackIconFiveTimesOpensTheQrCode() {
        run.start(FeedbackActivity.class, new Intent());
        assertTrue(((android.widget.TextView) run.view(android.R.id.message)).getText().toString().contains("support@example.com"));
        View icon = run.view(android.R.id.icon);
        for (int i = 0; i < 6; i++) {
            run.tap(icon);
            AppRun.later(600);
        }
        run.followTo(DebuggingQrcodeActivity.class);
        run.tap(run.view(com.brirolin.core.trouble.shooting.R.id.agree));
        // after consent the QR code screen is shown (its bitmap is drawn by the encoder the SDK start installs)
        ImageView qr = run.view(com.brirolin.core.trouble.shooting.R.id.qr_code_iv);
        assertNotNull(qr);
    }
}
