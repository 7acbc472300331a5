package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braradex.app.account.activity.AccountVerifyActivity;
import com.braradex.app.account.activity.LoginActivity;
import com.braradex.app.account.activity.LoginV2Activity;
import com.braradex.app.account.activity.PasswordActivity;
import com.braradex.app.account.activity.RegisterOrResetActivity;
import com.braradex.app.account.activity.RegisterV2Activity;
import com.braradex.app.account.activity.UpdatePasswordActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of group "account".
 * Route table in the form arouter-compiler 1.5.2 generates for the app module ("app"); written by
 * hand, since this build runs no annotation processor. XCamApplication registers it through
 * ARouterRegister before ARouter.init.
 */
public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/account/login", RouteMeta.build(RouteType.ACTIVITY, LoginV2Activity.class, "/account/login", "account", null, -1, -2147483648));
    atlas.put("/account/login_main", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/account/login_main", "account", null, -1, -2147483648));
    atlas.put("/account/register", RouteMeta.build(RouteType.ACTIVITY, RegisterOrResetActivity.class, "/account/register", "account", null, -1, -2147483648));
    atlas.put("/account/register_v2", RouteMeta.build(RouteType.ACTIVITY, RegisterV2Activity.class, "/account/register_v2", "account", null, -1, -2147483648));
    atlas.put("/account/set_password", RouteMeta.build(RouteType.ACTIVITY, PasswordActivity.class, "/account/set_password", "account", null, -1, -2147483648));
    atlas.put("/account/update_password", RouteMeta.build(RouteType.ACTIVITY, UpdatePasswordActivity.class, "/account/update_password", "account", null, -1, -2147483648));
    atlas.put("/account/verify", RouteMeta.build(RouteType.ACTIVITY, AccountVerifyActivity.class, "/account/verify", "account", null, -1, -2147483648));
  }
}
