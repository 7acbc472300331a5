package com.braradex.xcam

import com.alibaba.android.arouter.core.LogisticsCenter

/**
 * Registers the route tables with ARouter the way the arouter-register Gradle plugin does: the
 * plugin inserts one `LogisticsCenter.register(className)` call per generated route class into
 * `LogisticsCenter.loadRouterMap()`. This build has no such plugin (and scanning the APK's dex files
 * for the classes finds nothing where there is no dex, e.g. under Robolectric), so the app makes the
 * same calls itself, before `ARouter.init`.
 */
object ARouterRegister {
    private const val ROUTES = "com.alibaba.android.arouter.routes"

    /** arouter-api's own tables (autowired and interceptor services), then the app module's. */
    private val routeClasses = listOf(
        "$ROUTES.ARouter\$\$Root\$\$arouterapi",
        "$ROUTES.ARouter\$\$Providers\$\$arouterapi",
        "$ROUTES.ARouter\$\$Root\$\$app",
        "$ROUTES.ARouter\$\$Providers\$\$app",
    )

    fun registerRoutes() {
        // register(String) is private in arouter-api 1.5.2: it is meant to be called only from code
        // the plugin writes into LogisticsCenter.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        routeClasses.forEach { register.invoke(null, it) }
    }
}
