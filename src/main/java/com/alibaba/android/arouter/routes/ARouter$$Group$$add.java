package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braradex.app.device.activity.settings.AddDeviceShareActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "add".
 * Route table in the form arouter-compiler 1.5.2 generates for the app module ("app"); written by
 * hand, since this build runs no annotation processor. XCamApplication registers it through
 * ARouterRegister before ARouter.init.
 */
public class ARouter$$Group$$add implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/add/device/share", RouteMeta.build(RouteType.ACTIVITY, AddDeviceShareActivity.class, "/add/device/share", "add", null, -1, -2147483648));
  }
}
