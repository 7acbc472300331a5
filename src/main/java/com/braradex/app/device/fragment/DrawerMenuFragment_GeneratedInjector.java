package com.braradex.app.device.fragment;

/**
 * Dagger entry point through which DrawerMenuFragment gets its injected members.
 */
public interface DrawerMenuFragment_GeneratedInjector {
    void injectDrawerMenuFragment(DrawerMenuFragment drawerMenuFragment);
}
