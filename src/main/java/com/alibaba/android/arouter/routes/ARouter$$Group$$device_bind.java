package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braradex.app.device.activity.binding.AddMainChooseActivity;
import com.braradex.app.device.activity.binding.BindingBluetoothScanActivity;
import com.braradex.app.device.activity.binding.BindingDeviceApSearchActivity;
import com.braradex.app.device.activity.binding.QuitScanActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "device_bind".
 * Route table in the form arouter-compiler 1.5.2 generates for the app module ("app"); written by
 * hand, since this build runs no annotation processor. XCamApplication registers it through
 * ARouterRegister before ARouter.init.
 */
public class ARouter$$Group$$device_bind implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/device_bind/ap", RouteMeta.build(RouteType.ACTIVITY, BindingDeviceApSearchActivity.class, "/device_bind/ap", "device_bind", null, -1, -2147483648));
    atlas.put("/device_bind/bt", RouteMeta.build(RouteType.ACTIVITY, BindingBluetoothScanActivity.class, "/device_bind/bt", "device_bind", null, -1, -2147483648));
    atlas.put("/device_bind/choose", RouteMeta.build(RouteType.ACTIVITY, AddMainChooseActivity.class, "/device_bind/choose", "device_bind", null, -1, -2147483648));
    atlas.put("/device_bind/quit_scan", RouteMeta.build(RouteType.ACTIVITY, QuitScanActivity.class, "/device_bind/quit_scan", "device_bind", null, -1, -2147483648));
  }
}
