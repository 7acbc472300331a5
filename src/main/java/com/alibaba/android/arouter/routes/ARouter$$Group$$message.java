package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braradex.app.message.activity.AlertMessageDetailActivity;
import com.braradex.app.message.activity.AlertMessageListActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "message".
 * Route table in the form arouter-compiler 1.5.2 generates for the app module ("app"); written by
 * hand, since this build runs no annotation processor. XCamApplication registers it through
 * ARouterRegister before ARouter.init.
 */
public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message/detail", RouteMeta.build(RouteType.ACTIVITY, AlertMessageDetailActivity.class, "/message/detail", "message", null, -1, -2147483648));
    atlas.put("/message/main", RouteMeta.build(RouteType.ACTIVITY, AlertMessageListActivity.class, "/message/main", "message", null, -1, -2147483648));
  }
}
