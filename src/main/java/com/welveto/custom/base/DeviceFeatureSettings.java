package com.welveto.custom.base;

import java.util.Map;

/**
 * Device feature/setting report (response 0x8025): a JSON object with a "feature" map of what the
 * device supports and a "setting" map of its current settings.
 */
public class DeviceFeatureSettings {

    public static class DeviceFeatureSettingsResp {
        public Map<String, String> feature;
        public Map<String, String> setting;

        public Map<String, String> getFeature() {
            return feature;
        }

        public void setFeature(Map<String, String> feature) {
            this.feature = feature;
        }

        public Map<String, String> getSetting() {
            return setting;
        }

        public void setSetting(Map<String, String> setting) {
            this.setting = setting;
        }

        @Override
        public String toString() {
            return "DeviceFeatureSettingsResp{feature=" + feature + ", setting=" + setting + '}';
        }
    }
}
