package com.braradex.jobs.playback;


import android.content.Intent;
import android.widget.TextView;

import com.brirolin.core.auto.test.AutoTestActivity;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** L3: the debugging assistant's auto test screen (live image test on a camera). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AutoTestActivityTest {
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
    public void autoTestConnectsAndPlaysTheCamera() {
        run.signInWithCamera("auto@example.com", "cam-a1", "Shed");
        run.start(AutoTestActivity.class, new Intent());
        run.pick("cam-a1");
        run.pick("设备出图测试");
        run.pick("高清");
        TextView console = run.view(com.brirolin.core.auto.test.R.id.console_text);
        // the first of the ten tests: the camera is online, connected, and its live stream started
        run.waitFor("the first test playing the camera", () -> console.getText().toString().contains("设备连接成功，开始播放")
                && console.getText().toString().contains("开始播放媒体流"));
    }
}
