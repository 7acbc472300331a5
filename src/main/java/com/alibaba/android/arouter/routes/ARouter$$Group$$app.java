package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braradex.app.about.AboutActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "app".
 * Route table in the form arouter-compiler 1.5.2 generates for the app module ("app"); written by
 * hand, since this build runs no annotation processor. XCamApplication registers it through
 * ARouterRegister before ARouter.init.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/about", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/app/about", "app", null, -1, -2147483648));
    atlas.put("/app/json_service", RouteMeta.build(RouteType.PROVIDER, com.braradex.xcam.JsonSerializationService.class, "/app/json_service", "app", null, -1, -2147483648));
  }
}
