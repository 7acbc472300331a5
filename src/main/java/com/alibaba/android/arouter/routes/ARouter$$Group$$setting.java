package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braradex.app.device.activity.settings.motion.MotionDetectActivity;
import com.braradex.app.device.activity.settings.motion.MotionDetectAreaActivity;
import com.braradex.app.mine.setting.AccountManagerActivity;
import com.braradex.app.mine.setting.AppSettingActivity;
import com.braradex.app.mine.setting.CommonSettingActivity;
import com.braradex.app.mine.setting.FeedbackActivity;
import com.braradex.app.mine.setting.PolicyAgreeActivity;
import com.braradex.app.mine.setting.ScanActivity;
import com.braradex.app.mine.setting.SignOutActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "setting".
 * Route table in the form arouter-compiler 1.5.2 generates for the app module ("app"); written by
 * hand, since this build runs no annotation processor. XCamApplication registers it through
 * ARouterRegister before ARouter.init.
 */
public class ARouter$$Group$$setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/setting/account_manager", RouteMeta.build(RouteType.ACTIVITY, AccountManagerActivity.class, "/setting/account_manager", "setting", null, -1, -2147483648));
    atlas.put("/setting/common_setting", RouteMeta.build(RouteType.ACTIVITY, CommonSettingActivity.class, "/setting/common_setting", "setting", null, -1, -2147483648));
    atlas.put("/setting/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/setting/feedback", "setting", null, -1, -2147483648));
    atlas.put("/setting/policy_agree", RouteMeta.build(RouteType.ACTIVITY, PolicyAgreeActivity.class, "/setting/policy_agree", "setting", null, -1, -2147483648));
    atlas.put("/setting/main", RouteMeta.build(RouteType.ACTIVITY, AppSettingActivity.class, "/setting/main", "setting", null, -1, -2147483648));
    atlas.put("/setting/motion_detect", RouteMeta.build(RouteType.ACTIVITY, MotionDetectActivity.class, "/setting/motion_detect", "setting", null, -1, -2147483648));
    atlas.put("/setting/motion_detect_area", RouteMeta.build(RouteType.ACTIVITY, MotionDetectAreaActivity.class, "/setting/motion_detect_area", "setting", null, -1, -2147483648));
    atlas.put("/setting/scan", RouteMeta.build(RouteType.ACTIVITY, ScanActivity.class, "/setting/scan", "setting", null, -1, -2147483648));
    atlas.put("/setting/sign_out", RouteMeta.build(RouteType.ACTIVITY, SignOutActivity.class, "/setting/sign_out", "setting", null, -1, -2147483648));
  }
}
