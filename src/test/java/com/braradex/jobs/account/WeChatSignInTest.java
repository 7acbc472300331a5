package com.braradex.jobs.account;


import android.content.Intent;
import android.view.View;

import com.braradex.app.account.R;
import com.braradex.app.account.activity.LoginV2Activity;
import com.braradex.app.account.fragment.LoginCodeFragment;
import com.braradex.core.common.event.ThirdLogin;
import com.braradex.xcam.AppRun;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A2: sign in with a code sent to the account (the first tab of the login screen); A3 WeChat sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class WeChatSignInTest {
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
    public void weChatSignInWithoutTheAppTellsSoAndWeChatsAnswerSignsIn() {
        run.server.addAccount("wu@example.com", "secret12");
        run.server.addWechatCode("wx-code-1", "wu@example.com");
        run.start(LoginV2Activity.class, new Intent());
        run.tap("Agree");
        View page = run.fragmentView(LoginCodeFragment.class);
        View agree = run.view(page, R.id.btn_check);
        run.tap(agree);
        run.waitFor("the agreement ticked", agree::isSelected);
        run.tap(run.view(page, R.id.btn_login_wechat));
        run.waitFor("the not-installed toast", () -> "WeChat is not installed".equals(AppRun.toastText()));
        EventBus.getDefault().post(new ThirdLogin("wx", "wx-code-1"));
        run.waitFor("signed in with WeChat", () -> run.server.isSignedIn("wu@example.com"));
    }

}
