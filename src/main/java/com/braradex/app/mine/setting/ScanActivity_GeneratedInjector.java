/*
 * Declares one method taking a ScanActivity, the entry point for member injection.
 */
package com.braradex.app.mine.setting;

public interface ScanActivity_GeneratedInjector {
  void injectScanActivity(ScanActivity scanActivity);
}
