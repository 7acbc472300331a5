package com.braradex.app.mine;

/**
 * Dagger entry point through which MineFragment gets its injected members.
 */
public interface MineFragment_GeneratedInjector {
  void injectMineFragment(MineFragment mineFragment);
}
