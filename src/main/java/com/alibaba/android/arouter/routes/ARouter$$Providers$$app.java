package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.braradex.app.device.manager.SpeechService;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Providers of the app module, by the name of the IProvider type they serve (navigation by class).
 * Route table in the form arouter-compiler 1.5.2 generates for the app module ("app"); written by
 * hand, since this build runs no annotation processor. XCamApplication registers it through
 * ARouterRegister before ARouter.init.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.braradex.app.device.manager.SpeechService", RouteMeta.build(RouteType.PROVIDER, SpeechService.class, "/speech/service", "speech", null, -1, -2147483648));
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, com.braradex.xcam.JsonSerializationService.class, "/app/json_service", "app", null, -1, -2147483648));
  }
}
