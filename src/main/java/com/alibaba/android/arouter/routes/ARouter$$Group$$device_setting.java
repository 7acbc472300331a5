package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braradex.app.device.activity.settings.DeviceMoreSettingActivity;
import com.braradex.app.device.activity.settings.TimezoneActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "device_setting".
 * Route table in the form arouter-compiler 1.5.2 generates for the app module ("app"); written by
 * hand, since this build runs no annotation processor. XCamApplication registers it through
 * ARouterRegister before ARouter.init.
 */
public class ARouter$$Group$$device_setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/device_setting/more", RouteMeta.build(RouteType.ACTIVITY, DeviceMoreSettingActivity.class, "/device_setting/more", "device_setting", null, -1, -2147483648));
    atlas.put("/device_setting/time_zone", RouteMeta.build(RouteType.ACTIVITY, TimezoneActivity.class, "/device_setting/time_zone", "device_setting", null, -1, -2147483648));
  }
}
