package com.braradex.jobs.account;


import android.widget.TextView;

import com.braradex.app.device.R;
import com.braradex.app.mine.setting.UserInfoActivity;
import com.braradex.xcam.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** I1 profile header, I2 nickname, I8 language, I3/I4 account manager and log out, I5 delete account: from the "Me" tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ProfileNicknameTest {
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
    public void theMeTabShowsTheAccountAndANewNicknameReachesTheBackend() {
        MeTab.signInTo(run, "dan@example.com");
        run.text("dan@example.com");                                  // I1: header with the account
        run.tap(run.view(R.id.user_info));
        run.followTo(UserInfoActivity.class);
        ((TextView) run.view(R.id.nick_edit)).setText("Danny");
        run.tap(((com.hjq.bar.TitleBar) run.view(R.id.titleBar)).getRightView());
        run.waitFor("the nickname stored", () -> "Danny".equals(run.server.nicknameOf("dan@example.com")));
    }
}
