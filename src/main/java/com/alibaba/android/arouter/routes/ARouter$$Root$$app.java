package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Root of the app module: each route group and the class that loads it.
 * Route table in the form arouter-compiler 1.5.2 generates for the app module ("app"); written by
 * hand, since this build runs no annotation processor. XCamApplication registers it through
 * ARouterRegister before ARouter.init.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("account", ARouter$$Group$$account.class);
    routes.put("add", ARouter$$Group$$add.class);
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("app_setting", ARouter$$Group$$app_setting.class);
    routes.put("device", ARouter$$Group$$device.class);
    routes.put("device_bind", ARouter$$Group$$device_bind.class);
    routes.put("device_setting", ARouter$$Group$$device_setting.class);
    routes.put("message", ARouter$$Group$$message.class);
    routes.put("setting", ARouter$$Group$$setting.class);
    routes.put("user_info", ARouter$$Group$$user_info.class);
    routes.put("web", ARouter$$Group$$web.class);
    routes.put("speech", ARouter$$Group$$speech.class);
  }
}
